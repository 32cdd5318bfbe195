/*
 * Models a payload whose datas field wraps recommendList, a list of entries that each carry an
 * image URL, a link URL, a size and a title as strings. Both nested classes are marked
 * NotProguard.
 */
package com.galtevan.yyt.main.update.bean;

import com.galtevan.base.bean.BaseModel;
import com.galtevan.util.annotations.NotProguard;

import java.util.List;

public class StartImgInfo extends BaseModel{
	public StartImgBean datas;
	
	@NotProguard
	public static class StartImg{
		public String imageUrl;
		public String url;
		public String size;
		public String title;
		
		@Override
		public String toString() {
			return "StartImg{" + "imageUrl='" + imageUrl + '\'' + ", url='" + url + '\'' + ", size='" + size + '\'' + '}';
		}
	}
	
	@NotProguard
	public static class StartImgBean{
		public List<StartImg> recommendList;
	}
}
