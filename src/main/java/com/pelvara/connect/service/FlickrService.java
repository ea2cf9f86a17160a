package com.pelvara.connect.service;

import com.pelvara.connect.data.remote.IFlickrResource;
import com.pelvara.connect.data.remote.RestFlickrResource;
import com.pelvara.connect.model.flickr.FlickrImageList;
import com.pelvara.connect.model.flickr.FlickrTagList;
import com.pelvara.connect.service.common.ResponseCallback;
import com.pelvara.connect.service.common.ResponseListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Flickr photo search (one request per tag) and hot tag list.
 */
public class FlickrService {

    private static final String TAG = "FlickrService";

    /**
     * Sends one search per tag and merges the answers, so they reach the observer in the order
     * they arrive. The observer tells them apart by the tags query parameter of each request. The
     * first failing request ends the stream with onError.
     */
    public void ImageList(ResourceObserver<Response<FlickrImageList>> observer, String method, String apiKey, String[] tags,
                          String extras, String page, String perPage, String format, String nojsoncallback) {
        IFlickrResource resource = RestFlickrResource.getInstance().flickrResource();
        List<Observable<Response<FlickrImageList>>> observables = new ArrayList<>();
        for (String tag : tags) {
            observables.add(resource.ImageList(method, apiKey, tag, extras, page, perPage, format, nojsoncallback));
        }

        Observable.merge(observables)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void HotTagList(final ResponseListener<FlickrTagList> listener, String method, String apiKey, String format, String nojsoncallback) {
        RestFlickrResource.getInstance().flickrResource().HotTagList(method, apiKey, format, nojsoncallback).enqueue(new ResponseCallback<>(TAG, listener));
    }
}
