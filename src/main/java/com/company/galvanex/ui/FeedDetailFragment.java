/*
 * Shows a coupon, passed in the fragment arguments under "coupon", in a CouponView above a comment
 * input. onCreateView reads the argument, binds the views and then renders the coupon, and the
 * keyboard is hidden whenever the fragment pauses.
 */
package com.company.galvanex.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.company.galvanex.R;
import com.company.galvanex.customcomponent.CouponView;
import com.company.galvanex.ui.base.BaseFragment;

import app.match.model.Coupon;
import app.navigation.FragmentNavigator;
import app.navigation.FragmentType;

public class FeedDetailFragment extends BaseFragment implements View.OnClickListener {

    public Coupon coupon;
    public Button sendButton;
    public EditText commentInput;
    public CouponView couponView;

    @Override
    public boolean onHomePressed() {
        FragmentNavigator.goBack(1, this);
        return true;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentNavigator.getHomeActivity().setCurrentFragment(this);
        setFragmentType(FragmentType.FEED_DETAIL_PAGE);

        // Must come before loadCoupon, because showCoupon reads this field.
        coupon = getArguments().getParcelable("coupon");

        bindViews();
        loadCoupon();

        return rootView;
    }

    public final void showCoupon() {
        // The view is sized with one row per coupon line before setData fills it; for example,
        // three lines build three rows.
        couponView.buildCoupon(coupon.getCouponLines().size(), true, false);
        couponView.setData(coupon, null, null);
    }

    public final void bindViews() {
        couponView = rootView.findViewById(R.id.couponView);
        sendButton = rootView.findViewById(R.id.sendCommentBtn);
        sendButton.setOnClickListener(this);
        commentInput = rootView.findViewById(R.id.sendCommentET);
        sendButton.setOnClickListener(this);
        // The send button text color is read from the activity's resources, so getActivity() must
        // be non-null here.
        sendButton.setTextColor(getActivity().getResources().getColor(R.color.greenColor));
    }

    public final void loadCoupon() {
        showCoupon();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the fragment leaves the foreground, so it does not stay open
        // over the next screen.
        hideKeyboard();
    }

    @Override
    public void onClick(final View v) {
        if (v == sendButton) {
            // The text is trimmed first, so input of only spaces counts as empty and shows the
            // toast.
            final String newComment = commentInput.getText().toString().trim();
            if (TextUtils.isEmpty(newComment)) {
                Toast.makeText(getActivity(), R.string.commentsNoMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_detail_fragment;
    }

    @Override
    public String getRequestTag() {
        return "";
    }

    @Override
    public String getScreenName() {
        return "Coupon Detail Fragment";
    }
}
