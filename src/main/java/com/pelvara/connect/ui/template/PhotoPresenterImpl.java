/*
 * Fetches one image URL per Flickr tag, and the current hot-tag list, through FlickrService, and
 * reports results to the bound view. onGetFlickrImageList sends all tags in one call. Each
 * response reaching onNext is matched back to its tag by the request URL's "tags" query parameter
 * and fills a result array aligned with the input tags. onComplete then judges the whole batch as
 * success or failure. The view is null while unbound, so every callback checks it before use.
 */
package com.pelvara.connect.ui.template;

import android.text.TextUtils;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.flickr.FlickrImageList;
import com.pelvara.connect.model.flickr.FlickrTagList;
import com.pelvara.connect.service.FlickrService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.template.view.IPhotoView;
import com.pelvara.connect.utils.Logger;

import io.reactivex.observers.ResourceObserver;

import retrofit2.Response;

public class PhotoPresenterImpl extends BasePresenter<IPhotoView>{

    FlickrService flickrService;

    public PhotoPresenterImpl(FlickrService flickrService) {
        super();
        this.flickrService = flickrService;
    }

    public void onGetFlickrImageList(final String[] tags) {
        // Index i holds the URL for tags[i]; a slot stays null when no usable response arrives for
        // that tag.
        final String[] result = new String[tags.length];

        flickrService.ImageList(new ResourceObserver<Response<FlickrImageList>>() {
            @Override
            public void onError(Throwable e) {
                Logger.e("On Flickr getImageList failed");
                if (view != null) {
                    view.onGetFlickrImageListError();
                }
            }

            @Override
            public void onNext(Response<FlickrImageList> response) {
                // A response counts only if its request URL has a non-empty "tags" parameter and
                // its body has at least one photo with a non-empty url_m; anything else is ignored
                // and leaves the slot null.
                if (null != response
                        && null != response.raw()
                        && null != response.raw().request()
                        && null != response.raw().request().url()
                        && !TextUtils.isEmpty(response.raw().request().url().queryParameter("tags"))
                        && null != response.body()
                        && null != response.body().getPhotos()
                        && null != response.body().getPhotos().getPhoto()
                        && response.body().getPhotos().getPhoto().size() > 0
                        && !TextUtils.isEmpty(response.body().getPhotos().getPhoto().get(0).getUrl_m())) {

                    // Every input position whose tag equals the request's tag gets the first
                    // photo's URL, so duplicate tags are all filled, and a later response for the
                    // same tag overwrites an earlier one.
                    for (int i = 0; i < tags.length; i++) {
                        if (!TextUtils.isEmpty(tags[i])) {
                            if (tags[i].equals(response.raw().request().url().queryParameter("tags"))) {
                                String url = response.body().getPhotos().getPhoto().get(0).getUrl_m();
                                result[i] = url;
                            }
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    int failCount = 0;

                    for (int i = 0 ; i < result.length; i++) {
                        String url = result[i];
                        Logger.w("onGetFlickrImageList no.[" + i +"] tag: " + tags[i] + ",url => " + url);
                        if (TextUtils.isEmpty(url)) {
                            failCount++;
                        }
                    }

                    // Up to half may fail, using integer division: with 5 tags, 5 / 2 = 2, so 2
                    // empty URLs still succeed and 3 fail; with 1 tag the limit is 0, so that tag
                    // must succeed; an empty tag array reports done with empty arrays.
                    if (failCount <= (result.length / 2)) {
                        view.onGetFlickrImageListDone(tags, result);
                    } else {
                        view.onGetFlickrImageListError();
                    }
                }
            }
        }, "flickr.photos.search", "YOUR_FLICKR_API_KEY", tags, "url_m", "1", "1", "json", "1");
    }

    public void onGetFlickrTagList() {

        flickrService.HotTagList(new ResponseListener<FlickrTagList>() {
            @Override
            public void onError() {
                Logger.e(AppContext.context().getResources().getString(R.string.error));
                if (view != null) {
                    view.onGetFlickrTagListError();
                }
            }

            @Override
            public void onResponse(FlickrTagList flickrTagList) {

                // Any stat other than "ok" reaches neither the done nor the error callback, so the
                // view hears nothing.
                if (flickrTagList.getStat().equals("ok")) {

                    // The output keeps the service's tag order, one content string per tag.
                    String tags[] = new String[flickrTagList.getHottags().getTag().size()];

                    for (int i = 0; i < flickrTagList.getHottags().getTag().size(); i++) {
                        tags[i] =  flickrTagList.getHottags().getTag().get(i).get_content();
                    }

                    if (view != null) {
                        view.onGetFlickrTagListDone(tags);
                    }
                }
            }
        }, "flickr.tags.getHotList", "YOUR_FLICKR_API_KEY", "json", "1");
    }

}
