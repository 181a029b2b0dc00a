/*
 * Wraps the eoxml reader and writer utilities into static true/false operations on note files.
 * encrypt, decrypt and changePassword follow one pattern: open a reader on the source and a writer
 * on the destination, set passwords on one or both sides, copy everything with
 * EoxmlHelper.translate, then close both in a finally block. The destination document is named
 * from the source extension through getEnoteType. Errors are printed and reported as false, never
 * thrown to the caller, except that decrypt and changePassword catch only IOException.
 */
package com.elnovex.enote.entry.encryption;

import android.text.TextUtils;

import com.elnovex.util.EoxmlHelper;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlWriter;

import java.io.File;
import java.io.IOException;

/**
 * @brief 加解密辅助类
 */
public class EncryptionHelper {	
	/**
	 * @brief 判断是否加密
	 * @param file
	 * @return 加密返回true，否则返回false。
	 */
	public static boolean isEncrypted(File file) {
		// Unlike the String overload, this one does not check that the file exists before asking
		// EoxmlHelper.
		if (file == null) {
			return false;
		}
		return EoxmlHelper.isEncrypt(file.getPath());
	}
	
	/**
	 * @brief 判断是否加密
	 * @param nameofFile
	 * @return 加密返回true，否则返回false。
	 */
	public static boolean isEncrypted(String nameofFile) {
		// A null name or a path with no file on disk counts as not encrypted.
		if (nameofFile != null && new File(nameofFile).exists()) {
			return EoxmlHelper.isEncrypt(nameofFile);
		}
		return false;
	}
	
	/**
	 * @brief 加密
	 * @param srcFile 源文件
	 * @param dstFile 目标文件
	 * @param password 密码
	 * @return 加密成功返回true，否则返回false。
	 */
	public static boolean encrypt(File srcFile, File dstFile, String password) {
		if (srcFile == null || dstFile == null) {
			return false;
		}
		String encryptName = getEnoteType(srcFile.getPath());
		boolean isEncryptSuccess = false;
		EoxmlReader reader = null;
		EoxmlWriter writer = null;
		try {
			// Only the writer gets a method and password, so the source is read as is and the copy
			// is written protected with the given password.
			reader = EoxmlFactory.getReader(srcFile);
			writer = EoxmlFactory.getWriter(dstFile, encryptName);
			writer.setMethod(99);
			writer.setPassword(password);
			EoxmlHelper.translate(reader, writer);
			// Set only after translate returns, so a failure while opening either file or copying
			// leaves the result false.
			isEncryptSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed after success or failure, and a close error turns an
			// otherwise successful result into false.
			try {
				if (reader != null)reader.close();
				if (writer != null)writer.close();
			} catch (IOException e) {
				e.printStackTrace();
				isEncryptSuccess = false;
			}
		}
		return isEncryptSuccess;
	}
	
	/**
	 * @brief 解密
	 * @param srcFile 源文件
	 * @param dstFile 目标文件
	 * @param password 密码
	 * @return 解密成功返回true，否则返回false。
	 */
	public static boolean decrypt(File srcFile, File dstFile, String password) {
		if (srcFile == null || dstFile == null) {
			return false;
		}
		String encryptName = getEnoteType(srcFile.getPath());
		boolean isDecryptSuccess = false;
		EoxmlReader reader = null;
		EoxmlWriter writer = null;
		try {
			reader = EoxmlFactory.getReader(srcFile);
			writer = EoxmlFactory.getWriter(dstFile, encryptName);
			// Here only the reader gets the password, and no writer method or password is set.
			reader.setPassword(password);
			EoxmlHelper.translate(reader, writer);
			isDecryptSuccess = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				isDecryptSuccess = false;
			}
		}
		return isDecryptSuccess;
	}
	
	/**
	 * @brief 修改密码
	 * @param srcFile 源文件
	 * @param oldPassword 旧密码
	 * @param dstFile 目标文件
	 * @param newPassword 密码
	 * @return 修改成功返回true，否则返回false。
	 */
	public static boolean changePassword(File srcFile, String oldPassword, File dstFile, String newPassword) {
		if (srcFile == null || dstFile == null){
			return false;
		}
		
		boolean isEncryptSuccess = false;
		EoxmlReader reader = null;
		EoxmlWriter writer = null;
		String encryptName = getEnoteType(srcFile.getPath());
		try {
			reader = EoxmlFactory.getReader(srcFile);
			writer = EoxmlFactory.getWriter(dstFile, encryptName);
			// The reader opens with oldPassword while the writer protects the copy with
			// newPassword, all in one pass.
			reader.setPassword(oldPassword);
			writer.setMethod(99);
			writer.setPassword(newPassword);
			EoxmlHelper.translate(reader, writer);
			isEncryptSuccess = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				isEncryptSuccess = false;
			}
		}
		return isEncryptSuccess;
	}
	
	/**
	 * @brief 得到e文件类型
	 * @param path
	 * @return e文件类型
	 */
	public static String getEnoteType(String path) {
		// Falls back to "enote" for a null path or an unmatched extension; for example "plan.drft"
		// yields "edraft", while "plan.txt" keeps the default.
		String encryptName = "enote";
		if (path != null) {
			if (path.endsWith(".note")) {
				encryptName = "enote";
			} else if (path.endsWith(".drft")) {
				encryptName = "edraft";
			} else if (path.endsWith(".draw")) {
				encryptName = "edraw";
			} else if (path.endsWith(".clip")) {
				encryptName = "eclip";
			}
		}
		return encryptName;
	}
	
	/**
	 * @brief 验证密码
	 * @param file 已加密的e文件
	 * @param password 密码
	 * @return 密码正确返回true，否则返回false
	 */
	public static boolean validate(File file, String password) {
		// A missing file or a null or empty password gives false without calling EoxmlHelper.
		if (file != null && file.exists() && !TextUtils.isEmpty(password)) {
			return EoxmlHelper.validate(file, password);
		}
		return false;
	}
	
}
