/*
 * Builds the fragment for one pager page from its title: "Template" gives a TemplateFragment and
 * any other title a plain Fragment. Every result carries the title, position and previous fragment
 * tag as arguments, and this class's own view is the inflated fragment_page layout.
 */
package com.pelvara.connect.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.template.TemplateFragment;

public class PageFragment extends Fragment {

    public static Fragment getInstance(String pageName, int position, String pre_fragment_tag) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("title", pageName);
        bundle.putInt("position", position);
        bundle.putString("pre_fragment_tag", pre_fragment_tag);

        // pageName must be non-null, since a switch on a null String throws a
        // NullPointerException.
        switch (pageName){
            case "Template":
                fragment = new TemplateFragment();
                break;
            case "Custom":
                fragment = new Fragment();
                break;
            default:
                fragment = new Fragment();
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_page, container, false);

        return rootView;

    }

}
