/*
 * Handles a multipart photo upload from a portlet action. The request is parsed into form fields
 * and files, and each non-empty file is written to a temp file. When the form carried a submit
 * value, every file is sent to the upload service with the request's token. Form values and file
 * titles share one map keyed by field name, and upload reads titles from it.
 */
package org.torravo.flickrportlet;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.PortletException;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.portlet.PortletFileUpload;
import org.apache.log4j.Logger;
import org.torravo.quickr.AuthResponse;
import org.torravo.quickr.QuickrException;
import org.torravo.quickr.UploadCriteria;
import org.torravo.quickr.UploadService;

public class PhotoUploader {

	private static Logger logger = Logger.getLogger(PhotoUploader.class.getName());
	
	private ActionRequest request;
	
	private AuthResponse.Token token;
	
	
	public PhotoUploader(ActionRequest request, AuthResponse.Token token) {
		this.request = request;
		this.token = token;
	}
	
	
	public boolean isUploadRequest() {
		boolean multipart = PortletFileUpload.isMultipartContent(request);
		return multipart;
	}
	
	
	/**
	 * Returns true only if at least one file was sent. Without a submit field it returns false,
	 * and the temp files already written are deleted.
	 */
	public boolean upload() throws IOException, QuickrException, PortletException {
		boolean uploaded = false;
		// Guards direct calls; processAction already checks isUploadRequest before calling.
		if (!isUploadRequest()) throw new PortletException("not an upload request");
		FileItemFactory factory = new DiskFileItemFactory();

		PortletFileUpload upload = new PortletFileUpload(factory);
		List items;
		try {
			items = upload.parseRequest(request);
		} catch (FileUploadException fue) {
			throw new PortletException("error parsing upload request", fue);
		}
		
		if (logger.isDebugEnabled()) logger.debug("number of items received: " + items.size());
		
		Iterator<FileItem> iter = items.iterator();
		Map<String, String> params = new HashMap<String, String>();
		Map<String, File> files = new HashMap<String, File>();

		while (iter.hasNext()) {
		    FileItem item = iter.next();
		    String fieldName = item.getFieldName();
		    if (item.isFormField()) {
		    	String val = item.getString();
		    	// Empty values are dropped, so an empty title field counts as absent and the
		    	// file's own name is used instead.
		    	if (val != null && val.length() > 0) {
		    		params.put(fieldName, val);
					if (logger.isDebugEnabled()) logger.debug("got form field: " + fieldName + " val: " + val);
		    	}
		    } else {
		    	long size = item.getSize();
		    	// Zero-size file items are skipped and produce no temp file.
		    	if (size > 0) {
		    		//got a file
		    		File tmpFile = File.createTempFile("flickrportlet", ".tmp");
		    		try {
				    	item.write(tmpFile);
		    		} catch (Exception e) {
		    			throw new PortletException("error writing temp upload file", e);
		    		}
		    		files.put(fieldName, tmpFile);
		    		// Stores the file's base name under its field name as the fallback title.
		    		params.put(fieldName, getTitle(item.getName()));
					if (logger.isDebugEnabled()) logger.debug("wrote temp file for field: " + fieldName + " to file: " + tmpFile);
		    	}
		    }
		}
		// The temp files are deleted once the upload is over, whether it was submitted or failed.
		try {
			String submit = params.get("submit");
			if (submit != null) {
				if (logger.isDebugEnabled()) logger.debug("using token: " + (token == null ? "none" : "[set]"));
				// One criteria object is reused, with photo and title set again before each
				// upload.
				UploadCriteria uc = new UploadCriteria();
				UploadService us = new UploadService();
				Iterator<String> i = files.keySet().iterator();
				while (i.hasNext()) {
					String name = i.next();
					if (logger.isDebugEnabled()) logger.debug("got name: " + name);
					File f = files.get(name);
					if (logger.isDebugEnabled()) logger.debug("got file: " + f);
					uc.setPhoto(f);
					// A form field named like the file field plus _title wins: for field photo,
					// photo_title is tried before the name taken from the file.
					String title = params.get(name + "_title");
					if (title == null) {
						title = params.get(name);
					}
					if (logger.isDebugEnabled()) logger.debug("got title: " + title);
					uc.setTitle(title);
					// If one upload throws, later files are not sent, the finally block still
					// deletes every temp file, and the exception reaches the caller.
					us.upload(token, uc);
					uploaded = true;
				}
			}
		} finally {
			for (File f : files.values()) {
				f.delete();
			}
		}
		return uploaded;
	}
	
	
	/**
	 * Strips the directory and the last extension: pics/beach.jpg gives beach, archive.tar.gz
	 * gives archive.tar, and a name without a dot is kept whole.
	 */
	private static String getTitle(String path) {
		File f = new File(path);
		String title = f.getName();
		int i = title.lastIndexOf(".");
		if (i != -1) {
			title = title.substring(0, i);
		}
		return title;
	}
	
}
