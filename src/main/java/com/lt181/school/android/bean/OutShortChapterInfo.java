/*
 * Describes a chapter by its title and media URL, plus an id, a parent id, a sort key and a media
 * clip count that are set afterward.
 */
package com.lt181.school.android.bean;

public class OutShortChapterInfo {

	private int Id;
	private int ParentId;
	private int MediaClips;
	private int Sort;
	private String Title;
	private String MediaUrl;
	
	/**
	 * Only the title and URL are set here. The numeric fields stay 0 until their setters run, and
	 * this is the only constructor.
	 */
	public OutShortChapterInfo(String title,String url){
		this.Title=title;
		this.MediaUrl=url;
	}
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getMediaClips() {
		return MediaClips;
	}
	public void setMediaClips(int mediaClips) {
		MediaClips = mediaClips;
	}
	public String getMediaUrl() {
		return MediaUrl;
	}
	public void setMediaUrl(String mediaUrl) {
		MediaUrl = mediaUrl;
	}
	public int getParentId() {
		return ParentId;
	}
	public void setParentId(int parentId) {
		ParentId = parentId;
	}
	public int getSort() {
		return Sort;
	}
	public void setSort(int sort) {
		Sort = sort;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
	
	
}
