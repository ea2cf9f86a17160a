/*
 * Models a tag listing reply: a status string and a hottags block. The block holds a period, a
 * count and a list of tags, and each tag has content and score text.
 */
package com.pelvara.connect.model.flickr;

import java.util.List;

public class FlickrTagList {
	private String stat;
	private Hottags hottags;
	
	public String getStat() {
		return stat;
	}
	public void setStat(String stat) {
		this.stat = stat;
	}
	public Hottags getHottags() {
		return hottags;
	}
	public void setHottags(Hottags hottags) {
		this.hottags = hottags;
	}


	public static class Hottags {
		private String period;
		/**
		 * Stored as given and not derived from the tag list, so it can differ from tag.size().
		 */
		private int count;
		private List<Tag> tag;

		public String getPeriod() {
			return period;
		}
		public void setPeriod(String period) {
			this.period = period;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public List<Tag> getTag() {
			return tag;
		}
		public void setTag(List<Tag> tag) {
			this.tag = tag;
		}

		public static class Tag {
			private String _content;
			/**
			 * Kept as a string, so any numeric use needs parsing.
			 */
			private String score;

			public String getScore() {
				return score;
			}

			public void setScore(String score) {
				this.score = score;
			}

			public String get_content() {
				return _content;
			}

			public void set_content(String _content) {
				this._content = _content;
			}
		}
	}
}
