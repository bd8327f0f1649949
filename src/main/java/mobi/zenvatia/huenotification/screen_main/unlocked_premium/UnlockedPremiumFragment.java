/*
 * Plays a timed reveal on a premium-unlocked screen and removes itself when Continue is tapped.
 * The title fades in at once, and later views appear through delayed posts on a Handler, at whole
 * multiples of KEY_ANIMATION_DURATION: message at 800 ms, image at 1600 ms, unlock texts at 4000
 * ms, Continue button at 4800 ms. The Handler is created in onActivityCreated, and its pending
 * posts are dropped in onDestroyView.
 */
package mobi.zenvatia.huenotification.screen_main.unlocked_premium;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import mobi.zenvatia.huenotification.R;

public class UnlockedPremiumFragment extends Fragment
{
    @BindView(R.id.congratulation_iv)
    ImageView mCongratulationIv;

    @BindView(R.id.congratulation_title)
    TextView mCongratulationTitleTv;

    @BindView(R.id.congratulation_message)
    TextView mCongratulationMessageTv;

    @BindView(R.id.unlock_tv)
    TextView mUnLockTv;

    @BindView(R.id.unlock_message)
    TextView mUnLockMessageTv;

    @BindView(R.id.continue_btn)
    Button mContinueBtn;

    /**
     * The length of one step in milliseconds; every delay below is this value times a step count.
     */
    public static final int KEY_ANIMATION_DURATION = 800; //ms

    /**
     * Created in onActivityCreated; the scheduling helpers return early while it is null, so they
     * must run after it is set.
     */
    private Handler handler;

    public static UnlockedPremiumFragment newInstance()
    {
        Bundle bundle = new Bundle();

        UnlockedPremiumFragment congratulationDialog = new UnlockedPremiumFragment();
        congratulationDialog.setArguments(bundle);
        return congratulationDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_unlock_premium, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // A step counter: step 1 is the message at 800 ms.
        int animationStartId = 1;
        handler = new Handler();

        // Null when the fragment is not attached, in which case the title is left without
        // animation.
        Animation fadeInAnimation = createFadeInAnimation();
        if (fadeInAnimation != null)
        {
            // Show:  Title
            mCongratulationTitleTv.startAnimation(fadeInAnimation);
        }

        // Message and image
        animateViewIn(mCongratulationMessageTv, animationStartId);
        // The pre-increment passes step 2, so the image loads at 1600 ms.
        loadCongratulationImage(++animationStartId);


        // Subscription description
        animationStartId += 3;
        animateViewIn(mUnLockTv, animationStartId);
        animateViewIn(mUnLockMessageTv, animationStartId);

        // Button "Continue"
        showContinueButton();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Removing all pending posts keeps any delayed reveal from touching views after the view
        // hierarchy is destroyed.
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @OnClick(R.id.continue_btn)
    public void onContinueClicked()
    {
        final Activity activity = getActivity();
        if (activity != null)
        {
            // Removal goes through the activity's fragment manager; with no activity, the tap does
            // nothing.
            activity.getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    private void showContinueButton()
    {
        // Captured now and used later inside the posted action, which reads the button animation
        // from it.
        final Activity activity = getActivity();
        if (handler != null && isAdded())
        {
            // Six steps make 4800 ms, one step after the unlock texts.
            handler.postDelayed(() ->
            {
                mContinueBtn.setVisibility(View.VISIBLE);
                final Animation animIn = AnimationUtils.loadAnimation(activity,
                        R.anim.push_up_in);
                // Fill before and after keep the button at its final pushed-in state once the
                // animation ends.
                animIn.setFillAfter(true);
                animIn.setFillBefore(true);
                mContinueBtn.startAnimation(animIn);
            }, KEY_ANIMATION_DURATION * 6);
        }
    }

    private void loadCongratulationImage(int animationStartId)
    {
        // Unlike animateViewIn, this also skips scheduling when the fragment is not added.
        if (handler == null || !isAdded())
        {
            return;
        }

        handler.postDelayed(() ->
        {
            // Glide.with(this) ties the request to the fragment's lifecycle. The RESOURCE strategy
            // caches the decoded resource on disk rather than the source data.
            Glide.with(this)
                    .load(R.raw.congratulation)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .into(mCongratulationIv);
        }, KEY_ANIMATION_DURATION * animationStartId);
    }

    private void animateViewIn(View view, int animationStartId)
    {
        if (handler == null || view == null)
        {
            return;
        }

        handler.postDelayed(() ->
        {
            // The view is made visible at the moment its fade starts. If no animation can be
            // created, it simply appears.
            view.setVisibility(View.VISIBLE);
            // The animation is created when the post runs, not when it is scheduled, so the
            // attachment check inside it reflects the moment of display.
            final Animation fadeInAnimation = createFadeInAnimation();
            if (fadeInAnimation != null)
            {
                fadeInAnimation.setFillAfter(true);
                fadeInAnimation.setFillBefore(true);
                view.startAnimation(fadeInAnimation);
            }

        }, KEY_ANIMATION_DURATION * animationStartId);
    }


    /**
     * Returns a fade-in with fill before and after set, so the view holds its final state; returns
     * null when detached or without an activity.
     */
    private Animation createFadeInAnimation()
    {
        final Activity activity = getActivity();
        if (activity == null || !isAdded())
        {
            return null;
        }

        final Animation fadeInAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.fade_in);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setFillBefore(true);
        return fadeInAnimation;
    }
}
