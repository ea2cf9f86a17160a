/*
 * Two-page introduction that swaps page content in place instead of switching fragments. The
 * current IntroPage supplies the image, the left and right circle backgrounds, the title, the
 * description and the button text, and changeUI copies them into the bound views. On page one, the
 * action button moves to page two. On page two, it records that the intro was seen and replaces
 * this fragment with EntryFragment. The back key returns from page two to page one; otherwise it
 * hands back to the activity.
 */
package com.pelvara.connect.ui.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.intro.IntroPage;
import com.pelvara.connect.model.intro.IntroPage01;
import com.pelvara.connect.model.intro.IntroPage02;
import com.pelvara.connect.ui.base.BaseFragment;

public class IntroFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.imageview)
    ImageView imageview;
    @BindView(R.id.left_circle_view)
    View leftCircleView;
    @BindView(R.id.right_circle_view)
    View rightCircleView;
    @BindView(R.id.title_textview)
    TextView titleTextview;
    @BindView(R.id.desciption_textview)
    TextView desciptionTextview;
    @BindView(R.id.action_button)
    Button actionButton;
    /**
     * Current page. It is set in init, replaced on each page change, and rendered by changeUI.
     */
    private IntroPage introPage;

    /**
     * Does nothing while introPage is null.
     */
    private void changeUI() {
        if (introPage != null) {
            imageview.setImageResource(introPage.getImageResourceId());
            leftCircleView.setBackgroundResource(introPage.getLeftCircleBackgroundId());
            rightCircleView.setBackgroundResource(introPage.getRightCircleBackgroundId());
            titleTextview.setText(introPage.getTitleStrId());
            desciptionTextview.setText(introPage.getDescriptionStrId());
            actionButton.setText(introPage.getActionButtonStrId());
        }
    }

    public static IntroFragment getInstance() {
        return new IntroFragment();
    }

    /**
     * Always starts on the first page, so each new view of this fragment shows page one.
     */
    private void init() {
        introPage = new IntroPage01();
        actionButton.setOnClickListener(this);
        changeUI();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intro;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init();
    }

    @Override
    public void onClick(View view) {
        // Any page type other than INTRO_01 is treated as the last page here.
        if (introPage != null) {
            if (introPage.getPageType() == IntroPage.PageType.INTRO_01) {
                introPage = new IntroPage02();
                changeUI();
            } else {
                // Marks the intro as done in AppContext before moving to the entry screen.
                AppContext.setAlreadyIntroFlag(true);
                EntryFragment entryFragment = EntryFragment.newInstance();
                getBaseActivity().replaceFragment(entryFragment, EntryFragment.class.getSimpleName(), false);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Taking focus in touch mode lets the view receive key events, so this listener can see
        // the back key.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            getView().setOnKeyListener((v, keyCode, event) -> {
                boolean result = false;
                // Acts only on the back key's ACTION_UP and consumes it. All other events,
                // including the back key-down, return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    result = true;
                    // Any page type other than INTRO_02 goes to the activity's back handling,
                    // which is skipped if the fragment has no activity.
                    if (introPage.getPageType() == IntroPage.PageType.INTRO_02) {
                        introPage = new IntroPage01();
                        changeUI();
                    } else {
                        if (getBaseActivity() != null) {
                            getBaseActivity().onBackPressed();
                        }
                    }
                }
                return result;
            });
        }
    }
}
