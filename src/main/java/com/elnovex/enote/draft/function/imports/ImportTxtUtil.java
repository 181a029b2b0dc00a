/*
 * Reads a plain-text file line by line for the importer, detecting its charset first and tracking
 * progress in bytes. open must succeed before getNextText is called. getNextText returns null at
 * end of file. close releases the reader and does nothing on a second call.
 */
package com.elnovex.enote.draft.function.imports;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.mozilla.universalchardet.UniversalDetector;

public class ImportTxtUtil implements IImportUtil {

	private File mImportFile;
	private BufferedReader mBufferReader;
	private int readedBytesCount;
	private int totalBytesCount;

	public ImportTxtUtil(File file) {
		mImportFile = file;
	}

	@Override
	public boolean open() {
		try {
			// 自动识别编码
			String encodeType = getEncodeType(mImportFile);
			// When detection finds nothing, the file is decoded as GB2312.
			if (encodeType == null) {
				encodeType = "GB2312"; // 默认的txt文档编码类型
			}

			FileInputStream inputStream = new FileInputStream(mImportFile);
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream, encodeType);
			mBufferReader = new BufferedReader(inputStreamReader);

			/*
			 * 假定UTF-8一个中文占三个字节，GBK占2个字节
			 */
			totalBytesCount = inputStream.available();
			if (!(encodeType.equals("UTF-8") || encodeType.equals("UTF8"))) {
				// Progress counts line.getBytes() in the platform charset, which is UTF-8 on
				// Android, so the size of a non-UTF-8 file is scaled by 3/2: a 2,000-byte file
				// gives a maximum of 3,000.
				totalBytesCount = totalBytesCount * 3 / 2;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public synchronized String getNextText() {
		String text = null;
		try {
			text = mBufferReader.readLine();
		} catch (java.io.IOException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		if (text == null) {
			return null;
		}
		// Line terminators are never counted, so progress can end below the maximum.
		readedBytesCount += text.getBytes().length;
		return text;
	}

	@Override
	public void close() {
		if (mBufferReader != null) {
			try {
				mBufferReader.close();
				mBufferReader = null;
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getMaxProgress() {
		// An empty file still gets a progress range of 100.
		if (totalBytesCount <= 0) {
			totalBytesCount = 100;
		}
		return totalBytesCount;
	}

	@Override
	public int getProgress() {
		return readedBytesCount;
	}

	/**
	 * Feeds the detector up to 4096 bytes at a time until it is done or the file ends; returns
	 * null when nothing was detected or reading failed.
	 */
	private String getEncodeType(File file) {
		byte[] buf = new byte[4096];
		FileInputStream fis = null;
		UniversalDetector detector = null;
		String encode = null;
		try {
			fis = new FileInputStream(file);
			detector = new UniversalDetector(null);
			int read = 0;
			while ((read = fis.read(buf)) > 0 && !detector.isDone()) {
				detector.handleData(buf, 0, read);
			}
			detector.dataEnd();
			encode = detector.getDetectedCharset();
			detector.reset();
			return encode;
		} catch (Exception e) {
			e.printStackTrace();
			return encode;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
