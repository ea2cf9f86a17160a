package com.pelvara.connect.model.flickr;

import java.util.List;

/**
 * Answer of flickr.photos.search with extras=url_m. Field names are the JSON keys.
 */
public class FlickrImageList {
	private Photos photos;

	public Photos getPhotos() {
		return photos;
	}

	public static class Photos {
		private List<Photo> photo;

		public List<Photo> getPhoto() {
			return photo;
		}

		public static class Photo {
			private String url_m;

			public String getUrl_m() {
				return url_m;
			}
		}
	}
}
