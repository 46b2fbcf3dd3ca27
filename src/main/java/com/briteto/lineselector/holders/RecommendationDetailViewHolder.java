/*
 * Binds one product to a detail screen and handles every click on it. The constructor loads fonts
 * and builds the footer holder. init() looks up the views, applies the fonts and routes the menu
 * entries' clicks to this object. setProduct() then fills in the image, text, feature list, rod
 * make line and one inflated row per related product. onClick dispatches on view id to open
 * screens, web pages, a call or an email chooser, or to toggle the favourite. Every click then
 * hides the menu and neutralizes the footer. init() must run before setProduct(), because
 * initValues() writes to views that init() looks up.
 */
package com.briteto.lineselector.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.briteto.lineselector.Questionview;
import com.briteto.lineselector.R;
import com.briteto.lineselector.Recommendationview;
import com.briteto.lineselector.StoreLocator;
import com.briteto.lineselector.dao.Features;
import com.briteto.lineselector.dao.Product;
import com.briteto.lineselector.utils.Constants;
import com.briteto.lineselector.utils.DBAdaptor;
import com.briteto.lineselector.utils.ImageDownloadListner;

import java.util.ArrayList;

/**
 * One listener serves every clickable view; onClick tells them apart by view id.
 */
public class RecommendationDetailViewHolder implements View.OnClickListener {

    /**
     * Root of the screen layout: every child view is found under it, and the footer holder is
     * built on it too.
     */
    private View recommendationViewRoot;
    private Context mContext;
    private ImageView productImage;
    private TextView txt_product_name;
    private TextView txt_product_features;
    private ImageView websiteButton;
    private ImageView favoritButton;
    private TextView txt_product_detail;
    private TextView txt_related_prod;
    private TextView tv_rodmake_title;
    private TextView tv_rodmake_detail;
    private LinearLayout container;
    private LinearLayout containerRodMake;
    private View mMenuItemContents;
    private View mMenuItemsRoot;
    private View mMenuResetRoot;
    /**
     * Built in the constructor but only wired up by initFooterView() in init(); its overrides
     * change this class's menu panels.
     */
    private RecommendationFooterHolder mFooterViewHolder;
    /**
     * Null until setProduct(); the website and favourite buttons get their listeners only then, so
     * those click branches always see a product.
     */
    private Product mProduct;
    private ScrollView productDetailScrollView;
    private Typeface typeFace;
    private Typeface typeFaceArvoBold;
    private ProgressBar progressBar;


    private Typeface gothicTypeFace;
    private Typeface gothicTypeFaceBold;

    /**
     * Shared adaptor used by the favourite toggle; favoriteClicked() creates its own instead.
     */
    private DBAdaptor dbAdaptor;


    /**
     * Looks up no views, so init() has to be called before the holder is used.
     */
    public RecommendationDetailViewHolder(Context pContext, View pViewRooot) {
        recommendationViewRoot = pViewRooot;
        mContext = pContext;

        typeFace =
                Typeface.createFromAsset(pContext.getAssets(), "fonts/ArvoRegular.ttf");
        typeFaceArvoBold =
                Typeface.createFromAsset(pContext.getAssets(), "fonts/ArvoBold.ttf");
        gothicTypeFace =
                Typeface.createFromAsset(pContext.getAssets(), "fonts/Trade_Gothic_Condensed_No_18.ttf");
        gothicTypeFaceBold =
                Typeface.createFromAsset(pContext.getAssets(), "fonts/Trade_Gothic_Bold_Condensed_No_20.ttf");

        mFooterViewHolder = new RecommendationFooterHolder(mContext, recommendationViewRoot);
        dbAdaptor = new DBAdaptor(pContext);
    }

    /**
     * Assigns every view field that initValues() and the menu methods use, so it must run once
     * before setProduct().
     */
    public void init() {
        productDetailScrollView =
                (ScrollView) recommendationViewRoot.findViewById(R.id.productDetailScrollView);
        productImage = (ImageView) recommendationViewRoot.findViewById(R.id.productImage);
        txt_product_name = (TextView) recommendationViewRoot.findViewById(R.id.txt_product_name);
        txt_product_features =
                (TextView) recommendationViewRoot.findViewById(R.id.txt_product_features);
        websiteButton = (ImageView) recommendationViewRoot.findViewById(R.id.websiteButton);
        favoritButton = (ImageView) recommendationViewRoot.findViewById(R.id.favoritButton);
        txt_product_detail =
                (TextView) recommendationViewRoot.findViewById(R.id.txt_product_detail);
        txt_related_prod =
                (TextView) recommendationViewRoot.findViewById(R.id.txt_related_product);
        tv_rodmake_detail =
                (TextView) recommendationViewRoot.findViewById(R.id.tv_recommendation_roadmake_detail);
        tv_rodmake_title =
                (TextView) recommendationViewRoot.findViewById(R.id.tv_recommendation_rodmake_title);


        container =
                (LinearLayout) recommendationViewRoot
                        .findViewById(R.id.tab_relatedProductContainer);

        // container containing the rod info(make, modele etc)
        containerRodMake = (LinearLayout) recommendationViewRoot
                .findViewById(R.id.ll_recommendation_rodmake);

        // Falls back to R.id.container when the layout has no related-product tab container, so
        // the related rows still have a parent.
        if (container == null) {
            container = (LinearLayout) recommendationViewRoot
                    .findViewById(R.id.container);
        }

        // progress bar
        progressBar = (ProgressBar) recommendationViewRoot
                .findViewById(R.id.progress);

        // set the layout fonts
        txt_product_name.setTypeface(gothicTypeFaceBold);
        txt_product_detail.setTypeface(gothicTypeFace);
        txt_product_features.setTypeface(gothicTypeFace);
        txt_related_prod.setTypeface(typeFace);
        tv_rodmake_detail.setTypeface(typeFace);
        tv_rodmake_title.setTypeface(typeFace);


        mMenuItemContents = recommendationViewRoot.findViewById(R.id.menuItemsContent);
        mMenuItemsRoot = recommendationViewRoot.findViewById(R.id.menuMenuRoot);
        mMenuResetRoot = recommendationViewRoot.findViewById(R.id.menuResetRoot);

        // Menu entries all go through onClick below; each of them also closes the menu afterwards.
        recommendationViewRoot.findViewById(R.id.lineSelector).setOnClickListener(this);
        recommendationViewRoot.findViewById(R.id.favorit).setOnClickListener(this);
        recommendationViewRoot.findViewById(R.id.storeLocator).setOnClickListener(this);
        recommendationViewRoot.findViewById(R.id.rioWebsite).setOnClickListener(this);
        recommendationViewRoot.findViewById(R.id.ll_videolearning).setOnClickListener(this);
        recommendationViewRoot.findViewById(R.id.ll_appfeedback).setOnClickListener(this);
        recommendationViewRoot.findViewById(R.id.ll_customerfeedback).setOnClickListener(this);
        recommendationViewRoot.findViewById(R.id.ll_question).setOnClickListener(this);

        recommendationViewRoot.findViewById(R.id.startOverButton).setOnClickListener(this);
        recommendationViewRoot.findViewById(R.id.cancelbutton).setOnClickListener(this);


        // Lets the footer find its own views and listeners inside the same root.
        mFooterViewHolder.initFooterView();
    }


    /**
     * Values are shown before the related rows are built. The container is not cleared here, so
     * each call appends its rows after any that are already there.
     */
    public void setProduct(Product pProduct) {
        mProduct = pProduct;
        initValues();
        initRelatedProducts();
    }

    private void initValues() {
        // The image loads asynchronously; the listener receives the progress bar so it can track
        // the download.
        ImageLoader.getInstance().displayImage(mProduct.getDetails_image(), productImage,
                new ImageDownloadListner(progressBar));
        txt_product_name.setText(mProduct.getName());
        txt_product_detail.setText(mProduct.getFull_description());

        // Builds one bulleted line per feature: two features "A" and "B" give "* A\n* B\n". With
        // null or empty features the text view keeps whatever text it had.
        if (mProduct.getFeatures() != null && mProduct.getFeatures().size() > 0) {
            String featureString = "";
            for (Features feature : mProduct.getFeatures()) {
                featureString += "* " + feature.getDescription() + "\n";
            }
            txt_product_features.setText(featureString);
        }

        // Registered here rather than in init(), so these two buttons react only once mProduct is
        // set.
        websiteButton.setOnClickListener(this);
        favoritButton.setOnClickListener(this);

        // Only the selected image is set; for a non-favourite the button keeps its current image.
        if (mProduct.isFavorite()) {
            favoritButton.setImageResource(R.drawable.favorite_selected);
        }

        // display product make info if available
        if (mProduct.getProduct_code() != null) {

            containerRodMake.setVisibility(View.VISIBLE);

            // display the rod make information
            String roadMakeDetail =
                    mProduct.getProduct_code() +
                            " " + mProduct.getLine_size() + " " +
                            mProduct.getColor() +
                            " Head Length:" + mProduct.getHead_length() +
                            " Sink Rate:" + mProduct.getSink_rate();
            SpannableString spannableText = new SpannableString(roadMakeDetail);

            // Colours only the leading product code: for code "ABC" the span covers characters 0
            // to 3, and the rest keeps the view's colour.
            spannableText.setSpan(
                    new ForegroundColorSpan(Color.WHITE),
                    0,
                    mProduct.getProduct_code().length(),
                    0);
            tv_rodmake_detail.setText(spannableText);

        } else {
            // Without a product code the whole rod make block is hidden.
            containerRodMake.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one row per related product, each opening that product's URL in a viewer when tapped.
     * With none, only the heading is hidden.
     */
    private void initRelatedProducts() {
        ArrayList<Product> relatedProds = mProduct.getRelatedProduct();
        if (relatedProds != null && relatedProds.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < relatedProds.size(); i++) {
                // Declared final so the anonymous click listener below can capture this element.
                final Product relatedProduct = relatedProds.get(i);
                // Inflated without a parent, so the XML root's layout parameters are not applied;
                // addView below then uses default parameters.
                View view = inflater.inflate(R.layout.related_prod_element, null);
                // The row holder must be init()-ed before setProduct(), matching this class's own
                // call order.
                RelatedProductViewHolder holder = new RelatedProductViewHolder(mContext, view);
                holder.init();
                holder.setProduct(relatedProduct);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent rioWebIntent = new Intent();
                        rioWebIntent.setAction(Intent.ACTION_VIEW);
                        rioWebIntent.setData(Uri.parse(relatedProduct.getUrl()));
                        mContext.startActivity(rioWebIntent);

                    }
                });
                container.addView(view);
            }
        } else {
            txt_related_prod.setVisibility(View.GONE);
        }


    }


    public void lineSelectorClicked() {
        Intent intent = new Intent(mContext, Questionview.class);
        // CLEAR_TOP reuses an existing question screen in the task and drops the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    public void favoriteClicked() {
        // Reads favourites fresh from the database, so products toggled on this screen are
        // included.
        DBAdaptor dbAdaptor = new DBAdaptor(mContext);

        ArrayList<Product> products = dbAdaptor.getFavoriteProducts();

        Intent intent = new Intent(mContext, Recommendationview.class);
        intent.putExtra(Constants.KEY_RECOMMENDATIONS, products);
        // The extra tells the recommendation screen that the list holds favourites rather than
        // search results.
        intent.putExtra(Constants.KEY_FAVORITE, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    public void storeLocatorClicked() {
        Intent intent = new Intent(mContext, StoreLocator.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    public void websiteClicked(String pURL) {
        Intent rioWebIntent = new Intent();
        rioWebIntent.setAction(Intent.ACTION_VIEW);
        rioWebIntent.setData(Uri.parse(pURL));
        mContext.startActivity(rioWebIntent);
    }

    public void customerService() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // ACTION_CALL dials immediately and needs the call-phone permission; the number is
        // prefixed with "+".
        callIntent.setData(Uri.parse("tel:+" + Constants.CUSTOMER_SERVICE));
        mContext.startActivity(callIntent);
    }

    public void sendEmail(String pTo, String pSubject) {
        Intent email =
                new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL has to be a String array, even for a single recipient.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{pTo});
        email.putExtra(Intent.EXTRA_SUBJECT, pSubject);

        // The rfc822 type narrows the chooser to apps that handle email messages.
        email.setType("message/rfc822");
        mContext.startActivity(Intent.createChooser(email,
                "Choose an Email client :"));
    }
    /**
     * Whichever branch runs, hideMenu() and neutralizeState() follow, so the menu closes after
     * every click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.websiteButton: {
                Intent rioWebIntent = new Intent();
                rioWebIntent.setAction(Intent.ACTION_VIEW);
                rioWebIntent.setData(Uri.parse(mProduct.getUrl()));
                mContext.startActivity(rioWebIntent);
                break;
            }
            // Flips the flag on the in-memory product and mirrors it in the database, keeping the
            // button image, the Product and the stored favourites in step.
            case R.id.favoritButton: {
                if (mProduct.isFavorite()) {
                    mProduct.setFavorite(false);
                    favoritButton.setImageResource(R.drawable.favorite_unselected);

                    // remove from DB
                    dbAdaptor.deleteProduct(mProduct.getId());
                } else {
                    favoritButton.setImageResource(R.drawable.favorite_selected);
                    mProduct.setFavorite(true);

                    // add to DB
                    dbAdaptor.insertProduct(mProduct);
                }

                break;
            }
            // Unlike lineSelectorClicked(), this sets no CLEAR_TOP flag, so a new question screen
            // is stacked on top.
            case R.id.startOverButton: {
                Intent intent = new Intent(mContext, Questionview.class);
                mContext.startActivity(intent);
                break;
            }
            case R.id.cancelbutton: {
                (recommendationViewRoot.findViewById(R.id.resetButton)).performClick();
                break;
            }
            case R.id.lineSelector:
                lineSelectorClicked();
                break;

            case R.id.favorit:
                favoriteClicked();
                break;

            case R.id.storeLocator:
                storeLocatorClicked();
                break;

            case R.id.rioWebsite:
                websiteClicked("http://www.vendor.example/");
                break;
            case R.id.ll_videolearning:
                websiteClicked("http://www.vendor.example/fishing-tips/videos/");
                break;
            case R.id.ll_appfeedback:
                sendEmail("app_feedback@vendor.example", "Feedback: Line Selector");
                break;
            case R.id.ll_customerfeedback:
                customerService();
                break;
            case R.id.ll_question:
                sendEmail("questions@vendor.example", "Question: Line Selector");
                break;

        }
        hideMenu();
        mFooterViewHolder.neutralizeState();
    }

    /**
     * Hides all three menu panels and restores the footer button backgrounds.
     */
    public void hideMenu() {
        mMenuItemContents.setVisibility(View.GONE);
        mMenuResetRoot.setVisibility(View.GONE);
        mMenuItemsRoot.setVisibility(View.GONE);
        mFooterViewHolder.resetFooterBgs();
    }

    /**
     * Inner class, so its overrides can reach the outer holder's menu panels and hideMenu().
     */
    private class RecommendationFooterHolder extends FooterViewHolder {

        public RecommendationFooterHolder(Context pContext, View pFooterView) {
            super(pContext, pFooterView);
        }

        @Override
        public void resetButtonClicked(View v, boolean pressed) {
            // A pressed reset button closes the menu. Otherwise the reset panel opens and the
            // items panel is hidden, so only one panel shows at a time.
            if (pressed) {
                hideMenu();
            } else {
                mMenuItemsRoot.setVisibility(View.GONE);
                mMenuItemContents.setVisibility(View.VISIBLE);
                mMenuResetRoot.setVisibility(View.VISIBLE);
            }
            // Runs after the panel changes, so the base class applies its own handling of the
            // button.
            super.resetButtonClicked(v, pressed);
        }

        /**
         * Closes the hosting screen; the cast assumes the context passed to the outer constructor
         * is an Activity.
         */
        @Override
        public void progressButtonClicked(View v, boolean pressed) {
            ((Activity) mContext).finish();
        }

        @Override
        public void menueButtonClicked(View v, boolean pressed) {
            // Mirrors resetButtonClicked(): the items panel opens and the reset panel is hidden.
            if (pressed) {
                hideMenu();
            } else {
                mMenuResetRoot.setVisibility(View.GONE);
                mMenuItemContents.setVisibility(View.VISIBLE);
                mMenuItemsRoot.setVisibility(View.VISIBLE);
            }
            super.menueButtonClicked(v, pressed);
        }

    }


}
