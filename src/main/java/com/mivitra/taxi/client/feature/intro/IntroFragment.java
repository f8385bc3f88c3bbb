/*
 * Shows one intro page. The page index comes from the "IntroFragment" argument that
 * IntroPagerAdapter sets. For indices 0 to 6 it fills the image background, the title and the
 * description. Any other value leaves the inflated layout unchanged.
 */
package com.mivitra.taxi.client.feature.intro;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgFragment;

public class IntroFragment extends PsgFragment {

    @BindView(R.id.imIntro)
    ImageView imIntro;

    @BindView(R.id.desIntro)
    TextView desIntro;

    @BindView(R.id.titleIntro)
    TextView titleIntro;

    @Override
    protected int getLayoutId() {
        return R.layout.intro_pager_item;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resource suffixes are one above the index. Example: position 2 loads intro_pager_3,
        // intro_des_3 and intro_title_3.
        switch (getArguments().getInt("IntroFragment")){
            case 0:
                // The picture is set as the view's background, so it is drawn across the whole
                // view bounds.
                imIntro.setBackgroundResource(R.drawable.intro_pager_1);
                desIntro.setText(R.string.intro_des_1);
                titleIntro.setText(R.string.intro_title_1);
                break;
            case 1:
                imIntro.setBackgroundResource(R.drawable.intro_pager_2);
                desIntro.setText(R.string.intro_des_2);
                titleIntro.setText(R.string.intro_title_2);
                break;
            case 2:
                imIntro.setBackgroundResource(R.drawable.intro_pager_3);
                desIntro.setText(R.string.intro_des_3);
                titleIntro.setText(R.string.intro_title_3);
                break;
            case 3:
                imIntro.setBackgroundResource(R.drawable.intro_pager_4);
                desIntro.setText(R.string.intro_des_4);
                titleIntro.setText(R.string.intro_title_4);
                break;
            case 4:
                imIntro.setBackgroundResource(R.drawable.intro_pager_5);
                desIntro.setText(R.string.intro_des_5);
                titleIntro.setText(R.string.intro_title_5);
                break;
            case 5:
                imIntro.setBackgroundResource(R.drawable.intro_pager_6);
                desIntro.setText(R.string.intro_des_6);
                titleIntro.setText(R.string.intro_title_6);
                break;
            case 6:
                imIntro.setBackgroundResource(R.drawable.intro_pager_7);
                desIntro.setText(R.string.intro_des_7);
                titleIntro.setText(R.string.intro_title_7);
                break;
            default:break;
        }
    }
}
