/*
 * Three callbacks for a background task; onPostExecute receives a result of type T.
 */
package com.briteto.lineselector.dao;

public interface INetworkListner<T> {
	public void onPreExecute();
	public void doInBackground();
	public void onPostExecute(T result);
}
