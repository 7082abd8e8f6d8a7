/*
 * Adds an upload resource key to attachment info. It derives a file extension and, for image-type
 * resources only, a display URL made by appending the key to a fixed upload base.
 */
package com.obbefen.sdk.resource.instance;

public class TMMmsAttachmentInfo extends TMAttachmentInfo {

	private String resource;

	private static final String TM_MMS_ATTACHMENT_UPLOAD_BASE_URL = "https://my.obbefen.com/s3/upload/";

	private static String getAttachmentDisplayUrl(String resource) {
		return TM_MMS_ATTACHMENT_UPLOAD_BASE_URL + resource;
	}

	/**
	 * Uses the name's extension first, then the resource's, then ".*". The result includes the
	 * dot, so "photo.jpg" gives ".jpg". A dot at index 0, as in ".hidden", is not treated as an
	 * extension.
	 */
	public String getAttachmentExtension() {
		if (name != null) {
			int lastDotIndex = name.lastIndexOf(".");
			if (lastDotIndex > 0) {
				return name.substring(lastDotIndex);
			}
		}
		if (resource != null) {
			int lastDotIndex = resource.lastIndexOf(".");
			if (lastDotIndex > 0) {
				return resource.substring(lastDotIndex);
			}
		}
		return ".*";
	}

	public String getResource() {
		return resource;
	}

	/**
	 * Returns null for a missing resource or one that MmsInfo.isImageLinkType rejects.
	 */
	public String getResourceDisplayUrl() {
		if (resource == null) {
			return null;
		}
		if (MmsInfo.isImageLinkType(resource)) {
			return getAttachmentDisplayUrl(resource);
		}
		return null;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
}
