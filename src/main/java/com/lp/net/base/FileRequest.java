/*
 * Downloads a response body into a file whose path travels in the request's body field. Progress
 * percentages go to the listener as bytes arrive, and the method returns that path on success or
 * null when saving fails.
 */
package com.lp.net.base;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class FileRequest extends Request<String>{

	public FileRequest(String url, String fileName,
			int method, Response.FileDownloadListener<String> l) {
		super(url, fileName, method, l);
	}

	
	@Override
	public  String parseNetworkResponse(HttpEntity responseEntity)throws BaseError {
		InputStream inputStream = null;
		try {
			inputStream = responseEntity.getContent();
		} catch (IllegalStateException e) {
			throw new ServerError();
		} catch (IOException e) {
			throw new ServerError();
		}
		if( inputStream!=null ){
			if( saveToFile(inputStream, responseEntity.getContentLength(),getFileSavePath()) ){
				return getFileSavePath();
			}
		}
		return null;
	}
	
	protected boolean saveToFile(InputStream inputStream, long totalLength,String path )throws BaseError{
		
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(path);
			byte[] buffer = new byte[1024*2];
			int readNum = 0;
			int totalNum = 0;
			while(true){
				if( readNum!=-1 ){
					fos.write(buffer, 0, readNum);
					totalNum += readNum;
					// Progress is totalNum * 100 / totalLength in float, so 1024 of 4096 bytes
					// reports 25.
					if(mListener!=null)
						((Response.FileDownloadListener)mListener).onProgress((int)(((float)totalNum*100)/totalLength));
					readNum = inputStream.read(buffer);
				}else{
					// When the content length is unknown it is -1, so any total passes this check
					// and the first end of stream counts as complete.
					if( totalNum>=totalLength )
						return true;
					else {
						inputStream.wait(500);
						readNum = 0;
					}
				}
			}
		}catch(Exception e){
			// Any exception while reading or writing makes the save fail, so parseNetworkResponse
			// returns null.
			return false;
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public String getFileSavePath(){
		return body;
	}
	

}
