/*
 * Keeps an in-memory list of SongRecord entries mirrored to db.xml in the cache's db folder, with
 * each song's payload in a file named from its ypid hash. GetInstance creates the single instance
 * and fills the list from db.xml through SaxParseHandler. The three execute methods run file work
 * on an AsyncTask and hand a ReturnResult to a DbListener: adding writes the payload, appends the
 * record if its ypid is new and rewrites db.xml; deleting removes the record and its file, then
 * rewrites db.xml. Extraction AES-decrypts a payload, unzips it in a temp folder and writes the
 * first extracted file to temp.gtp. The songs list is the state every task reads and changes.
 */
package com.solbevik.lguitar.music.db;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.tan8staff.util.BasicUtils;
import com.solbevik.lguitar.tan8staff.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

public class SongDB  {
    
    /**
     * Set by each execute call and copied into the task when it is built.
     */
    DbListener listener;
	
	/**
	 * Base task whose doInBackground each execute method overrides in an anonymous subclass; the
	 * result reaches the listener in onPostExecute.
	 */
	static class DbAsyncTask extends AsyncTask<Void,Void,ReturnResult> {
	   final SongDB songDb;
	   final DbListener listener;
	   
	    DbAsyncTask(SongDB songDb){
	    	this.songDb = songDb;
	    	this.listener = songDb.listener;
	    }
	    @Override
	    protected void onPreExecute() {
	       
	    }
	 
	    @Override
	    protected ReturnResult doInBackground(final Void ... params) {

	        // Subclasses call this and ignore its null, building their own ReturnResult.
	        return null;
	         
	    }
	 
	    @Override
	    protected void onPostExecute(final ReturnResult result) {
	        // The listener is the one given with this task's execute call, also when a later call
	        // has replaced songDb.listener.
	        if(listener != null){
	        	listener.onPostExecute(result);
	        }
	    }
	 
	    @Override
	    protected void onCancelled() {
	 
	    }
	}
	
	/**
	 * Rebuilds songs from db.xml, adding one SongRecord per Song element.
	 */
	static class SaxParseHandler extends DefaultHandler {
		final SongDB songDb;
		SaxParseHandler(SongDB songDb){
			this.songDb = songDb;
		}
		 
		public void characters(char[] value, int start, int length)
				throws SAXException {
			String str = new String(value, start, length);
			str = Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");
		}
		
		public void endDocument() throws SAXException {
		}
		
		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
		}

		
		public void startDocument() throws SAXException {	
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {

			if ("Song".equals(localName)) {
				SongRecord song = new SongRecord();
				// Attributes are read by position in the order convertToSaxXml writes them (Title,
				// Artist, ypid, Tracks, File), so changing the order in one place breaks the
				// other. A missing position yields null, and isValid then drops the element, e.g.
				// a Song with only two attributes has a null ypid and is skipped.
				song.setTitle(attributes.getValue(0));
				song.setArtist(attributes.getValue(1));
				song.setYpid(attributes.getValue(2));
				song.setTracks(attributes.getValue(3));
				song.setFileName(attributes.getValue(4));
				if(song.isValid())
					songDb.songs.add(song);
			}
		}
	};

	private static SongDB instance = null;
 	// database that keeps the record of all songs.
 	ArrayList<SongRecord> songs;
    private DbAsyncTask task;
 	/**
 	 * Only the first call loads db.xml; later calls return the same list without rereading the
 	 * file.
 	 */
 	public static SongDB GetInstance(Context context){
 		if(instance == null){
 			instance = new SongDB();
 			instance.songs = new ArrayList<SongRecord>();
 			instance.loadDB(context); 			
 		}	
 		return instance;
 	}
 	
 	private SongDB(){
 	}
	
	/**
	 * Returns null on any failure; saveDB then keeps the old db.xml and returns false.
	 */
	private String convertToSaxXml() {
	
       // Writes a List root holding one empty Song element per valid record, with the song data
       // carried only in attributes.
       String dbStr; 
		try {
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            SAXTransformerFactory transformerFactory = (SAXTransformerFactory) TransformerFactory
                    .newInstance();
            TransformerHandler handler = transformerFactory
                    .newTransformerHandler();
            Transformer transformer = handler.getTransformer();
            // setting encoding to output stream
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
            // set if provide indent
            transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
            //set result
            handler.setResult(streamResult);
            // start the xml document
            handler.startDocument();
            AttributesImpl attr = new AttributesImpl();
            String list = "List";
            
            handler.startElement("", list, list, null); //$NON-NLS-1$
            String skinCode = "Song";
            
            for(int i = 0; i< songs.size(); i++){
            	SongRecord song = songs.get(i);
            	if(song.isValid()){
            		attr.clear();
            		attr.addAttribute("", "Title", "Title", "", song.getTitle()); //$NON-NLS-1$
                    attr.addAttribute("", "Artist", "Artist", "", song.getArtist()); //$NON-NLS-1$
                    attr.addAttribute("", "ypid", "ypid", "", song.getYpid()); //$NON-NLS-1$
                    // A null tracks is written as an empty attribute, so after a reload it comes
                    // back as an empty string rather than null.
                    attr.addAttribute("", "Tracks", "Tracks", "", song.getTracks() == null ? "" : song.getTracks()); //$NON-NLS-1$
                    // The File attribute gets the ypid-derived name, not the record's stored
                    // fileName.
                    attr.addAttribute("", "File", "File", "", song.getHashFileName()); //$NON-NLS-1$
                   
                    handler.startElement("", skinCode, skinCode, attr); //$NON-NLS-1$
                    // end element
                    handler.endElement("", skinCode,skinCode); //$NON-NLS-1$
            	}
            }
            handler.endElement("", list, list); //$NON-NLS-1$
            handler.endDocument();
            dbStr = stringWriter.getBuffer().toString();
        } catch (TransformerConfigurationException e) {
            dbStr = null;
            Log.e("fanrui", "" +  e.toString());
        } catch(org.xml.sax.SAXException se){
		    dbStr = null;
		    Log.e("fanrui", "" + se.toString());
	    }catch(Exception e){
		    dbStr = null;
		    Log.e("fanrui", "" + e.toString());
	    }
		return dbStr;
	}
	
    /**
     * Returns the absolute path of the decrypted, unzipped data in the cache, or null when gpData
     * is null or unzipping gives nothing. Every call writes the same temp.gtp, so only the latest
     * extraction is kept.
     */
    final String extractSongDataToCache(byte[] gpData, Context context) throws CloneNotSupportedException{
    	String fileName = null;
    	if(gpData != null){
    		byte[]output = BasicUtils.aesDecrypt(gpData, Constants.getGtpKey());
			output = upzipUtf8(output, context);
			if(output != null && output != null){
				try {	
					MusicFileCache cache = new MusicFileCache(context);
					File file = cache.getFile("temp"+".gtp"); //$NON-NLS-1$ //$NON-NLS-2$
					fileName = file.getAbsolutePath();
					FileOutputStream out = new FileOutputStream(file);
		    		out.write(output);
		    		out.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
    	}
    	return fileName;
    }
	
	/**
	 * An index outside the list returns false and changes nothing; otherwise the record and its
	 * payload file are both removed.
	 */
	final boolean removeSong(int songIndex, Context context){
		boolean ret = false;
		if(songIndex >= 0 && songIndex < songs.size()){
			SongRecord song = songs.remove(songIndex); 
			MusicFileCache cache = new MusicFileCache(context);
			File file = cache.getFile(song.getHashFileName()); 
			if(file.exists()){
				file.delete();
			}
			ret = song != null;
		}
		return ret;
	}
	
	/**
	 * Rewrites the whole db.xml from the current list; false when the XML cannot be built or the
	 * file cannot be written.
	 */
	final boolean saveDB(Context context){
		boolean ret = false;
		FileOutputStream out;
		try {			
		    MusicFileCache cache = new MusicFileCache(context);
			String xmlStr = convertToSaxXml();
			if (xmlStr == null) {
				return false;
			}
			out = new FileOutputStream(cache.getFile("db.xml")); //$NON-NLS-1$
			out.write(xmlStr.getBytes());
            out.close();	
            ret = true;			
		} catch (FileNotFoundException e) {		
			ret = false;
			e.printStackTrace();			
		} catch (IOException e) {
			ret = false;
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Stores the payload under the ypid-derived name, e.g. ypid "a" becomes file "97". Null data
	 * writes nothing, leaves fileName unset and still returns true, so executeAddSong then indexes
	 * the song anyway.
	 */
	final boolean saveSongData(SongRecord song, byte[] data, Context context){
		boolean ret = true;
		if(data != null){
			try {		
				String name = song.getHashFileName();
				song.setFileName((name));
				MusicFileCache cache = new MusicFileCache(context);
				File file = cache.getFile(name); 
		   		FileOutputStream out = new FileOutputStream(file);
		   		out.write(data);
		   		out.close();
			} catch (FileNotFoundException e) {
				ret = false;
				e.printStackTrace();
			} catch (IOException e) {
				ret = false;
				e.printStackTrace();
			}    		           
		}
		return ret;
	};
	 
	  /**
     * gp解压
     * @throws CloneNotSupportedException 
     */
	private byte[] upzipUtf8(byte[] data, Context context) throws CloneNotSupportedException
	{
		// Writes data to data.zip in the temp folder, which getTempDir has just emptied, extracts
		// it into temp/tmp and returns the bytes of the first file listed. listFiles gives no
		// defined order, so the result is only predictable when the archive holds one file; null
		// is returned if writing, extraction or the listing yields nothing.
		byte[] result = null;
		MusicFileCache cache = new MusicFileCache(context);
		
		File dir = (cache.getTempDir());
		String tempPath = dir.getAbsolutePath();
		
		String path = FileUtil.writeBytesToFile(tempPath, "data.zip", data);
		
		if (tempPath != null && path!= null)
		{
			try
			{
				ZipFile unzipper = new ZipFile(path);
				File tempdir = new File(tempPath + "/tmp");
				FileUtil.deleteAllFiles(tempdir);
				if (!tempdir.exists()) tempdir.mkdir();
				
				String tmp = tempdir.toString();
				
				unzipper.extractAll(tmp);
				
				File f1 = new File(tmp);
				
				if (f1.isDirectory())  
		        {  
		            File fList[] = f1.listFiles();  
		            if(fList.length > 0){
		            	File firstFile = fList[0];
		            	String fName = firstFile.getAbsolutePath();
		            	
		            	result = FileUtil.getFileBytes(fName); 
		            	
		            }  
		        }
			} catch (ZipException e)
			{
				e.printStackTrace();
			}
			
		}
		
		return result;
	}
	
	 
	 /**
	  * Replaces the listener, then runs the add on a background task; the listener later receives
	  * whether db.xml was saved.
	  */
	 public void executeAddSong(final SongRecord song, final byte[] songData, final Context context,DbListener listener){
		 this.listener = listener;
		 this.task = new DbAsyncTask(this) {
				@Override
			    protected ReturnResult doInBackground(final Void ... params) {
					super.doInBackground(params);
					 ReturnResult result = new ReturnResult();
					try {
						// A failed payload write reports failure and indexes nothing.
						if(!saveSongData(song, songData, context))
							return result;
						// A song whose ypid is already listed is not added again, but its payload
						// file was still overwritten above because the name depends only on ypid.
						if(findSong(song.getYpid()) == null)
						    songs.add(song);
						boolean flag = saveDB(context);
						result.setSuccess(flag);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}	
	        };
	        task.execute();	
	 }
	 
	 /**
	  * index is a position in the list returned by getSongs; db.xml is rewritten only when the
	  * removal succeeded.
	  */
	 public void executeDeleteSong(final int index, final Context context, DbListener listener){
		 this.listener = listener;
		 this.task = new DbAsyncTask(this) {
				@Override
			    protected ReturnResult doInBackground(final Void ... params) {
					super.doInBackground(params);
					ReturnResult result =  new ReturnResult();;
					try {
						boolean flag = removeSong(index, context);
						result.setSuccess(flag? saveDB(context) :flag);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}	
	        };
	        task.execute();
	 }
	 
	 /**
	  * The result carries the original encrypted bytes as data and the extracted file path as
	  * strValue; success means a non-empty path came back.
	  */
	 public void executeExtractSongDataToCache(final byte[] songData, final Context context,DbListener listener){
		 this.listener = listener;
		 this.task = new DbAsyncTask(this) {
				@Override
			    protected ReturnResult doInBackground(final Void ... params) {
					super.doInBackground(params);
					 ReturnResult result = new ReturnResult();;
					try {
						String strValue = extractSongDataToCache(songData, context);
						result.setData(songData);
						result.setStrValue(strValue);
						result.setSuccess(strValue!=null && strValue.length()>0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}	
	        };
	        task.execute();
	 }
	
	 /**
	  * Linear scan comparing ypid strings exactly; ypid must not be null, since compareTo(null)
	  * throws.
	  */
	 public SongRecord findSong(String ypid){
		 for(int i =0; i < songs.size(); i++){
			 SongRecord song = songs.get(i);
			 if(song.getYpid().compareTo(ypid) == 0)
				 return song;
		 }
		 return null;
	 }
	 
	 /**
	  * Returns the payload path only when the ypid-derived file exists, else null.
	  */
	 public String getSongDataPath(SongRecord song, Context context){
		 MusicFileCache cache = new MusicFileCache(context);
		 File file = cache.getFile(song.getHashFileName());
		 if(file.exists()){
			 return file.getAbsolutePath();
		 }
		 return null;
		 
	 }
	 
	 /**
	  * Returns the live list, so changes a caller makes are what the next saveDB writes.
	  */
	 public ArrayList<SongRecord> getSongs() {
		return songs;
	}

     /**
      * Clears the list first, so a missing file leaves it empty and a parse error part-way keeps
      * only the records read before it. Returns true only when db.xml existed and parsed fully.
      */
     public boolean loadDB(Context context){//local	
		songs.clear();
    	SAXParserFactory factory = SAXParserFactory.newInstance();
    	// startElement matches the local name, which only a namespace-aware parser reports.
    	factory.setNamespaceAware(true);
    	try {
    		
    		MusicFileCache cache = new MusicFileCache(context);
			File file = cache.getFile("db.xml");
			if(file.exists()){
				FileInputStream in = new FileInputStream(file);				
				SAXParser parser = factory.newSAXParser();
				SaxParseHandler handler = new SaxParseHandler(this);
				parser.parse(in, handler);
				in.close();		
				return true;
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			Log.e("fanrui", "" + e.toString());
		} catch (SAXException e) {
			e.printStackTrace();
			Log.e("fanrui", "" + e.toString());
		} catch (IOException e) {
			Log.e("fanrui", "" + e.toString());
			e.printStackTrace();
		}
		return false;
	}
}
