/*
 * View callbacks for fetching a tag list and then images for tags. The image callback receives the
 * tags together with an array of photo URLs.
 */
package com.pelvara.connect.ui.template.view;

import com.pelvara.connect.ui.base.BaseView;

public interface IPhotoView extends BaseView {

    void onGetFlickrTagListDone(String[] tags);

    void onGetFlickrTagListError();

    void onGetFlickrImageListDone(String[] tags, String[] photoUrls);

    void onGetFlickrImageListError();

}
