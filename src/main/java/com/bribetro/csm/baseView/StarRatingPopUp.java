/*
 * Shows a popup of five star images above a TextView icon, marks the current rating, and sends a
 * rating update when a star is tapped. onClick maps each star view id to a value from 1 to 5 and
 * passes it to updateStarRating, which builds a request with service code 39 through
 * RequestFactory. StarApiListener dismisses the popup when that request begins and passes errors
 * to the caller's UpdateStatusCallBacks. showStarWindow must run before any tap, since it creates
 * popupWindow and registers the star click handlers.
 */
package com.bribetro.csm.baseView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.util.AppUtils;

public class StarRatingPopUp implements View.OnClickListener{

    // Service code of the star rating update request
    private static final int UPDATE_STAR_RATING = 39;

    private Context context;
    private String applicationId;
    /**
     * Rating as text; only a non-empty, all-digit value marks stars in showStarWindow.
     */
    private String starRating;
    /**
     * Created by showStarWindow, null until then and replaced on each call.
     */
    private PopupWindow popupWindow;
    private UpdateStatusCallBacks updateStatusCallBacks;

    public StarRatingPopUp(Context context, String applicationId, String starRating, UpdateStatusCallBacks updateStatusCallBacks) {
        super();
        this.context = context;
        this.applicationId = applicationId;
        this.starRating = starRating;
        this.updateStatusCallBacks = updateStatusCallBacks;
    }


    private void updateStarRating(int value) {
        ServiceListener starListener = new StarApiListener();
        // Sends the application id and chosen value; the outcome arrives in a fresh
        // StarApiListener.
        RequestFactory.createRequest(context, UPDATE_STAR_RATING, starListener).send(applicationId,value);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the five star views are ignored.
        switch (view.getId()){
            case R.id.iv_one_star :
                updateStarRating(1);
                break;
            case R.id.iv_two_star :
                updateStarRating(2);
                break;
            case R.id.iv_three_star: {
                updateStarRating(3);
                break;
            }
            case R.id.iv_four_star:
                updateStarRating(4);
                break;
            case R.id.iv_five_star:
                updateStarRating(5);
                break;
        }
    }

    public void showStarWindow(View icon) {
        View popUpStarView = LayoutInflater.from(context).inflate(R.layout.pop_up_star_rating, null);
        popupWindow = new PopupWindow(popUpStarView, LinearLayout.LayoutParams.WRAP_CONTENT ,LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Precondition: icon is a TextView whose left compound drawable is set, since drawables[0]
        // is read directly.
        TextView tempTextView = (TextView)icon;
        Drawable[] drawables = tempTextView.getCompoundDrawables();
        int intrinsicWidth = drawables[0].getIntrinsicWidth();
        int fixedWidth = 7;
        fixedWidth =  AppUtils.dpToPxRounded(context,fixedWidth);
        // Horizontal offset is the drawable width minus 7 dp; if the drawable is 30 px and 7 dp
        // converts to 14 px, the popup starts 16 px left of the icon.
        intrinsicWidth = intrinsicWidth - fixedWidth;
        int padding = 8;
        padding = AppUtils.dpToPxRounded(context,padding);

        int spaceOfStars = 20;
        spaceOfStars = AppUtils.dpToPxRounded(context,spaceOfStars);
        // Estimated height: two paddings, the icon's top padding, and five rows of drawable height
        // plus star spacing; with 16 px padding, 0 top padding, a 24 px drawable and 40 px spacing
        // this is 32 + 5 * 64 = 352 px.
        int popUpHeight = padding*2 + tempTextView.getPaddingTop()  + (drawables[0].getIntrinsicHeight() + spaceOfStars) * 5 ;
        int [] location =new int[2];
        if(icon!=null)
        icon.getLocationOnScreen(location);


        // Subtracting the height places the popup's bottom near the icon's top edge, so it opens
        // upward.
        popupWindow.showAtLocation(icon, Gravity.TOP | Gravity.LEFT,location[0] -intrinsicWidth , location[1] - popUpHeight);
        ImageView star1  =  (ImageView)popUpStarView.findViewById(R.id.iv_one_star);
        ImageView star2  =  (ImageView)popUpStarView.findViewById(R.id.iv_two_star);
        ImageView star3  =  (ImageView)popUpStarView.findViewById(R.id.iv_three_star);
        ImageView star4  =  (ImageView)popUpStarView.findViewById(R.id.iv_four_star);
        ImageView star5  =  (ImageView)popUpStarView.findViewById(R.id.iv_five_star);

        ImageView [] starsViews ={star1,star2,star3,star4,star5};
        for(ImageView starView : starsViews) {
            starView.setOnClickListener(this);
        }

        // A rating of 3 fills the first three stars with star_rate; the rest keep the layout's
        // image.
        if(!TextUtils.isEmpty(starRating) && TextUtils.isDigitsOnly(starRating)){
            int stars = Integer.parseInt(starRating);
            if(stars > 0){
                for(int index=0;index<stars;index++){
                    ImageView starView = starsViews[index];
                    starView.setImageResource(R.drawable.star_rate);
                }
            }
        }
    }
    private class StarApiListener implements ServiceListener{
        @Override
        public void onRequestError(ErrorResult errorResult, int serviceCode) {
            updateStatusCallBacks.onError(errorResult.message);
        }

        @Override
        public void onServiceBegin(int serviceCode) {
            // The popup closes as soon as the request starts, before any result; onServiceEnd does
            // nothing on success.
            if(serviceCode == UPDATE_STAR_RATING){
                popupWindow.dismiss();
            }
        }

        @Override
        public void onServiceEnd(Object vo, int serviceCode, Object... data) {

        }
    }
}
