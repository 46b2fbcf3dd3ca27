/*
 * Contract for one HTTP call that returns the raw response body.
 */
package com.briteto.lineselector.network;

public interface IRequest {
	String doRequest();
}
