/*
 * Assigns the fragment's four view fields from the inflated layout by id and clears them on
 * unbind, chaining to the base binding for the rest.
 */
package com.pelvara.connect.ui.template;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class YoutubeFragment_ViewBinding extends BaseFragment_ViewBinding {
    private YoutubeFragment target;

    @UiThread
    public YoutubeFragment_ViewBinding(YoutubeFragment target, View source) {
        super(target, source.getContext());
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_youtube, "field 'mRecyclerView'", RecyclerView.class);
        target.mEditTextUrl = Utils.findRequiredViewAsType(source, R.id.edittext_youtube_url, "field 'mEditTextUrl'", EditText.class);
        target.mTextViewYoutubeChannel =
                Utils.findRequiredViewAsType(source, R.id.textview_youtube_channel, "field 'mTextViewYoutubeChannel'", TextView.class);
        target.mTextViewYoutubeUrl = Utils.findRequiredViewAsType(source, R.id.textview_youtube_url, "field 'mTextViewYoutubeUrl'", TextView.class);
    }

    @Override
    public void unbind() {
        YoutubeFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEditTextUrl = null;
        target.mTextViewYoutubeChannel = null;
        target.mTextViewYoutubeUrl = null;

        // Runs after the fragment's own fields are cleared, so the base class can release what it
        // bound.
        super.unbind();
    }
}
