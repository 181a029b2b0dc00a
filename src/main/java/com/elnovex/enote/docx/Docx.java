/*
 * Builds a Word .docx file by unzipping a template archive into a temporary directory and editing
 * its XML there. It parses word/document.xml and the relationships file, plus two snippet files:
 * one holding a text paragraph and one holding a picture paragraph. The add methods clone nodes
 * from those snippets into the document tree, fill in the new text or image data, and write each
 * image as a PNG into word/media. The calls must come in order: the constructor, then newDocument,
 * then any add calls, then saveDocument, which writes both trees back, zips the directory to the
 * target name and removes the temporary files. The counters imgCount and textCount tie together
 * each image's file name, its relationship id (rId 6+n) and the revision ids written into the
 * markup. All paths are static, so every instance shares the same working directory.
 */
package com.elnovex.enote.docx;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Layout;
import android.text.TextUtils;

import com.elnovex.enote.shared.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * <code>Docx</code> is used for adding bitmap to specific word xml file, this
 * class depend on the given file structure, which may need to be changed.
 */
public class Docx {

	/** The default path of this docx file. */
	public static String TEMPLATE_PATH = Environment
			.getExternalStorageDirectory().toString() + "/.note2word/sharedir/word/";
	/**
	 * Mutable and static: setTemplateFile replaces it for every instance, and newDocument reads it
	 * when unzipping.
	 */
	public static String TEMPLATE_FILE = TEMPLATE_PATH + "template.docx";
	/**
	 * Working directory that the template is unzipped into; the paths below point inside it, so
	 * they only hold data between newDocument and saveDocument.
	 */
	private static final String TEMP_PATH = TEMPLATE_PATH + "temp/";
	private static final String MEDIA_DIR = TEMP_PATH + "word/media/";
	private static final String RELATIONSHIP_FILE = TEMP_PATH
			+ "word/_rels/document.xml.rels";
	private static final String DOCUMENT_XML = TEMP_PATH + "word/document.xml";
	private static final String TEMPLATE_TEXT = TEMP_PATH
			+ "word/templateText.xml";
	private static final String TEMPLATE_PIC = TEMP_PATH
			+ "word/templatePic.xml";

    /**
     * Must be called before newDocument to affect the archive that gets unzipped.
     */
    public void setTemplateFile(String filename) {
        TEMPLATE_FILE = filename;
    }

	/** The name of this docx file. */
	private String mFilename;

	/** The number of this bitmap in the document. */
	private int imgCount;

	/** The number of text in this document. */
	private int textCount;

	/** The source document model, which corresponds to the bitmap. */
	private Document srcDocForBm;

	/** The source document model, which corresponds to the text. */
	private Document srcDocForText;

	/**
	 * This document model is used for corresponding the object to the given
	 * content.
	 */
	private Document tarDoc = null;

	/**
	 * The relationship between bitmap and the object; complete in the method
	 * <code>addRelationship</code>.
	 */
	private Document docForRel = null;
	
	/**
	 * Any exception from copying the bundled template is ignored here.
	 */
	public Docx(Context context) {
		FileOption.creatDest(TEMPLATE_PATH);
		try{
			FileOption.copyRawFile(TEMPLATE_PATH, "template.docx", context,
					R.raw.template);
		}
		catch(Exception e){
			
		}
			
	}

	/**
	 * Creates a new document named <code>filename</code>, do a lot of
	 * preparatory work before true drawing.
	 * 
	 * @param filename
	 *            The given file name.
	 * @return whether the document is created successfully.
	 */
	public boolean newDocument(String filename) {
		// Clears any leftover working directory first. It is renamed to a unique timestamped path,
		// its contents are deleted, and then the empty directory itself is removed, because
		// deleteDir only empties a directory. If nothing exists at TEMP_PATH, these steps have no
		// effect.
		File temp = new File(TEMP_PATH);
		String tempPath = getTempPath();
		File realeFile = new File(tempPath);
		temp.renameTo(realeFile);
		deleteDir(tempPath);
		realeFile.delete();
		// Fails only if the output file's parent directory is missing and cannot be created.
		if (!checkDirectory(filename)) {
			return false;
		} else if (!temp.exists() || !temp.isDirectory()) {
			temp.mkdirs();
		}
		// mFilename is set only after a successful unzip.
		if (!ZipOption.unZip(TEMPLATE_FILE, TEMP_PATH)) {
			return false;
		}
		mFilename = filename;
		// Resets both counters and parses the four XML files from the fresh unzip.
		initDocx();
		return true;
	}
	
	/** Save the document to the filesystem */
	public boolean saveDocument() {
		try {
			// The edited trees overwrite the unzipped files before zipping, so the archive
			// contains the changes.
			saveXml(tarDoc, DOCUMENT_XML);
			saveXml(docForRel, RELATIONSHIP_FILE);
			boolean bool = ZipOption.zipFile(TEMP_PATH, mFilename);
			File temp = new File(TEMP_PATH);
			// Same rename-then-delete cleanup as newDocument. If saving throws first, this is
			// skipped and the directory is left for the next newDocument to clear.
			String tempPath = getTempPath();
			File realeFile = new File(tempPath);
	        temp.renameTo(realeFile);
	        deleteDir(tempPath);
	        realeFile.delete();
			return bool;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private String getTempPath(){
		StringBuilder builder = new StringBuilder();
		// Gives a unique sibling path such as TEMPLATE_PATH + "temp123456/", from the current
		// millisecond count.
		builder.append(TEMPLATE_PATH).append("temp").append(System.currentTimeMillis()).append('/');
		return builder.toString();
	}

	public void addText(String text) {
		addText(text, null);
	}
	
	/**
	 * Adds a new paragraph just before the last child of the document element's first child, so
	 * that final element stays last. The source is the second-to-last child of the text snippet's
	 * first element. Navigation is purely positional, so any whitespace text node in the templates
	 * would shift it.
	 */
	public void addText(String text, DocxParagraphParam param) {
		text = changeText(text);
		// Incremented before cloning, so the first paragraph's rsidR is the snippet value + 1.
		textCount++;
		try {
			Node target = tarDoc.getDocumentElement().getFirstChild();
			Node source = srcDocForText.getDocumentElement().getFirstChild()
					.getLastChild().getPreviousSibling();
			if (source == null) {
				return;
			}

			Node sourceTmp = target.getLastChild();
			if (sourceTmp == null) {
				return;
			}

			// The empty element is inserted first and then filled in place by the recursive clone.
			Element tmp = tarDoc.createElement(source.getNodeName());
			target.insertBefore(tmp, sourceTmp);
			if (source instanceof Element) {
				Element e = (Element) source;
				cloneNodeForText(e, tmp, text);
				// Has an effect only when the cloned node is a w:p and param is non-null.
				setParagraphParam(tmp, param);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only characters that XML 1.0 allows and replaces the rest with a space, so saveXml can
	 * write the text; empty or null input gives "". A char never exceeds 0xFFFF, so the 0x10000
	 * range never matches; a complete surrogate pair is kept whole instead.
	 */
	private String changeText(String text) {
		StringBuffer validText = new StringBuffer("");
		if (!TextUtils.isEmpty(text)) {
			validText = new StringBuffer(text.length());
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (Character.isHighSurrogate(c) && i + 1 < text.length()
						&& Character.isLowSurrogate(text.charAt(i + 1))) {
					validText.append(c).append(text.charAt(++i));
				} else if (c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
						|| (c >= 0xE000 && c <= 0xFFFD)
						|| (c >= 0x10000 && c <= 0x10FFFF)) {
					validText.append(c);
				} else {
					validText.append(' ');
				}
			}
		}
		// Applied after filtering, e.g. "a]]>b" becomes "ab".
		return validText.toString().replaceAll("]]>", "");
	}

	/**
	 * Appends to the paragraph that sits just before the body's final element instead of starting
	 * a new one. The clone comes from one level deeper in the text snippet than addText uses: the
	 * second child of the snippet's third-level first element.
	 */
	public void addTextSameRow(String text) {
		textCount++;
		try {
			Node target = tarDoc.getDocumentElement().getFirstChild()
					.getLastChild().getPreviousSibling();
			if (target == null) {
				return;
			}

			Node source = srcDocForText.getFirstChild().getFirstChild()
					.getFirstChild().getFirstChild().getNextSibling();
			Element tmp = tarDoc.createElement(source.getNodeName());
			target.appendChild(tmp);

			if (source instanceof Element) {
				Element e = (Element) source;
				cloneNodeForText(e, tmp, text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends a picture node, taken from the last child of the picture snippet's first grandchild,
	 * to the same paragraph addTextSameRow targets. The relationship and PNG then use the same
	 * imgCount, so the rId and the file name match the markup.
	 */
	public void addBitmapSameRow(Bitmap img) {
		imgCount++;
		try {
			Node target = tarDoc.getDocumentElement().getFirstChild()
					.getLastChild().getPreviousSibling();
			Node source = srcDocForBm.getDocumentElement().getFirstChild()
					.getFirstChild().getLastChild();
			Element tmp = tarDoc.createElement(source.getNodeName());
			target.appendChild(tmp);

			if (source instanceof Element) {
				Element e = (Element) source;
				cloneNodeForBitmap(e, tmp, img);
			}
			addRelationship(imgCount);
			outputImage(img, imgCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addBitmapSameRow(String imgPath) {
		// decodeFile returns null for an unreadable file. The size computation then throws, and
		// that exception is caught inside the overload after imgCount has advanced and an empty
		// element has been appended.
		addBitmapSameRow(BitmapFactory.decodeFile(imgPath));
	}

	public void addBitmap(String imgPath) {
		addBitmap(BitmapFactory.decodeFile(imgPath));
	}
	
	public void addBitmap(Bitmap img) {
		addBitmap(img, null);
	}
	
	/**
	 * Clones the whole first element of the picture snippet as a new paragraph, inserted before
	 * the body's last child. tarDoc.getFirstChild() is the root element only while the file has no
	 * leading comment or processing instruction. imgCount is incremented even when the early
	 * return is taken.
	 */
	public void addBitmap(Bitmap img, DocxParagraphParam param) {
		imgCount++;
		try {
			Node target = tarDoc.getFirstChild().getFirstChild();
			Node source = srcDocForBm.getFirstChild().getFirstChild()
					.getFirstChild();
			Element tmp = tarDoc.createElement(source.getNodeName());
			Node tmpSource = target.getLastChild();
			if (tmpSource == null) {
				return;
			}
			target.insertBefore(tmp, tmpSource);
			
			if (source instanceof Element) {
				Element e = (Element) source;
				cloneNodeForBitmap(e, tmp, img);
				setParagraphParam(tmp, param);
			}
			addRelationship(imgCount);
			outputImage(img, imgCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counters restart at 0, so the first image gets id 1, image1.png and rId7. A parse failure is
	 * only printed and leaves the affected field unchanged.
	 */
	private void initDocx() {
		try {
			imgCount = 0;
			textCount = 0;
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			srcDocForText = builder.parse(new File(TEMPLATE_TEXT));
			srcDocForBm = builder.parse(new File(TEMPLATE_PIC));
			tarDoc = builder.parse(new File(DOCUMENT_XML));
			docForRel = builder.parse(new File(RELATIONSHIP_FILE));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new Relationship-style element from the root's current last child and inserts it
	 * before that child. The original last element therefore stays last and is the template for
	 * every call.
	 */
	private boolean addRelationship(int x) {
		try {
			Node target = docForRel.getDocumentElement();
			Node source = docForRel.getDocumentElement().getLastChild();
			Element tmp = docForRel.createElement(source.getNodeName());
			target.insertBefore(tmp, source);

			if (source instanceof Element) {
				Element e = (Element) source;
				cloneNodeForRels(e, tmp, x);
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Writes word/media/imageX.png; Android ignores the quality value for PNG. If the media
	 * directory is missing from the template, FileOutputStream throws and the error is only
	 * printed.
	 */
	private void outputImage(Bitmap img, int x) {
		OutputStream output = null;
		try {
			output = new FileOutputStream(MEDIA_DIR + "image" + x + ".png");
			img.compress(Bitmap.CompressFormat.PNG, 80, output);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Strips the file name off the path to get its parent, e.g. "/sdcard/out/a.docx" gives
	 * "/sdcard/out/". It returns false only when that directory is absent and mkdirs fails.
	 */
	private boolean checkDirectory(String path) {
		File targetFile = new File(path);
		String directory = targetFile.getPath();
		String fileName = targetFile.getName();
		directory = directory.substring(0, directory.length()
				- fileName.length());
		targetFile = new File(directory);

		if (targetFile.exists() && targetFile.isDirectory()) {
			return true;
		}
		return targetFile.mkdirs();
	}

	/**
	 * Id becomes "rId" + (6 + x), e.g. x = 1 gives rId7, matching the a:blip r:embed value. Target
	 * becomes media/image1.png, matching outputImage. Any other attribute (the type) is set to the
	 * image relationship type.
	 */
	private void cloneNodeForRels(Element source, Element target, int x) {
		if (source.hasAttributes()) {
			NamedNodeMap map = source.getAttributes();
			for (int i = 0; i < map.getLength(); i++) {
				Node t = map.item(i);
				if (t.getNodeName().equals("Id")) {
					target.setAttribute(t.getNodeName(), "rId" + (6 + x));
				} else if (t.getNodeName().equals("Target")) {
					target.setAttribute(t.getNodeName(), "media/image" + x
							+ ".png");
				} else {
					target
							.setAttribute(
									t.getNodeName(),
									"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
				}
			}
		}
	}

	/**
	 * Rebuilds the source subtree under target. Every w:rsidR is bumped by textCount, and other
	 * attributes are copied as-is. Text children, including whitespace, are skipped, so each w:t
	 * keeps only the new text and never the snippet's placeholder. Every other child is cast to
	 * Element before recursing.
	 */
	private void cloneNodeForText(Element source, Element target, String text) {
		if (source.hasAttributes()) {
			NamedNodeMap map = source.getAttributes();
			for (int i = 0; i < map.getLength(); i++) {
				Node t = map.item(i);
				if (t.getNodeName().equals("w:rsidR")) {
					target.setAttribute(t.getNodeName(),
							getHexaForText(t.getNodeValue()));
				} else {
					target.setAttribute(t.getNodeName(), t.getNodeValue());
				}
			}
		}
		if (source.hasChildNodes()) {
			NodeList node = source.getChildNodes();
			for (int i = 0; i < node.getLength(); i++) {
				Node tmp = (Node) node.item(i);
				if (tmp instanceof Text) {
					continue;
				} else {
					Element e1 = target.getOwnerDocument().createElement(
							tmp.getNodeName());
					if (e1.getNodeName().equals("w:t")) {
						e1.setTextContent(text);
					}
					target.appendChild(e1);
					if (source instanceof Element) {
						Element e = (Element) tmp;
						cloneNodeForText(e, e1, text);
					}
				}
			}
		}
	}

	/**
	 * Copies the picture snippet recursively, rewriting size, ids and the image link for the
	 * current imgCount. Every child is cast to Element, so the picture snippet must contain no
	 * text nodes, not even whitespace.
	 */
	private void cloneNodeForBitmap(Element source, Element target, Bitmap img) {
		
		int cyLength;
		int cxLength;

		// image size in EMU per pixel depends on the screen density
		if (Resources.getSystem().getDisplayMetrics().densityDpi == 320) {
			cyLength = img.getHeight() * 3433;
			cxLength = img.getWidth() * 3433;
		} else {
			cyLength = img.getHeight() * 6850;
			cxLength = img.getWidth() * 6850;
		}

		if (source.hasAttributes()) {
			NamedNodeMap map = source.getAttributes();
			for (int i = 0; i < map.getLength(); i++) {
				Node t = map.item(i);

				String tName = t.getNodeName();
				String sName = source.getNodeName();
				// The w:rsidR test comes first, so this attribute is bumped even on the elements
				// matched below.
				if (tName.equals("w:rsidR")) {
					target.setAttribute(tName, getHexaForBitmap(t.getNodeValue()));
				} else if (sName.equals("wp:extent")) {
					target.setAttribute("cx", String.valueOf(cxLength));
					target.setAttribute("cy", String.valueOf(cyLength));
				} else if (sName.equals("wp:docPr")) {
					target.setAttribute("id", String.valueOf(imgCount));
					target.setAttribute("name", "image"
							+ String.valueOf(imgCount));
				} else if (sName.equals("pic:cNvPr")) {
					target.setAttribute("id", String.valueOf(imgCount));
					target.setAttribute("name", "image"
							+ String.valueOf(imgCount) + ".png");
				} else if (sName.equals("a:blip")) {
					target.setAttribute("r:embed", "rId" + (6 + imgCount));
				} else if (sName.equals("a:ext") && tName.equals("cy")) {
					target.setAttribute("cx", String.valueOf(cxLength));
					target.setAttribute("cy", String.valueOf(cyLength));
				} else {
					target.setAttribute(tName, t.getNodeValue());
				}
			}
		}
		if (source.hasChildNodes()) {
			NodeList node = source.getChildNodes();
			for (int i = 0; i < node.getLength(); i++) {
				Node tmp = (Node) node.item(i);

				Element e1 = target.getOwnerDocument().createElement(
						tmp.getNodeName());

				target.appendChild(e1);
				if (source instanceof Element) {
					Element e = (Element) tmp;
					cloneNodeForBitmap(e, e1, img);
				}
			}
		}
	}

	/**
	 * Serializes as UTF-8 XML 1.0 with standalone="yes", overwriting the file. Transform errors
	 * reach saveDocument, while errors on close are ignored.
	 */
	private void saveXml(Document doc, String aFileName) throws Exception {
		FileOutputStream output = null;
		try {
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();

			Properties properties = transformer.getOutputProperties();
			properties.setProperty(OutputKeys.ENCODING, "utf-8");
			properties.setProperty(OutputKeys.METHOD, "xml");
			properties.setProperty(OutputKeys.VERSION, "1.0");
			properties.setProperty(OutputKeys.STANDALONE, "yes");
			transformer.setOutputProperties(properties);

			DOMSource source = new DOMSource(doc);
			try {
				output = new FileOutputStream(aFileName);
				transformer.transform(source, new StreamResult(output));
			} catch (Exception e) {
				throw e;
			}
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Deletes everything beneath path but not path itself. Returns false when path is not a
	 * directory.
	 */
	private boolean deleteDir(String path) {
		File targetFile = new File(path);
		if (targetFile.isDirectory()) {
			File[] fileAll = targetFile.listFiles();
			for (int i = 0; i < fileAll.length; i++) {
				if (fileAll[i].isDirectory()){
					deleteDir(fileAll[i].getAbsolutePath());
					fileAll[i].delete();
				}else{
					fileAll[i].delete();
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	private String getHexaForBitmap(String hexa) {
		StringBuilder result = new StringBuilder();
		// For example, "0000ABCD" with imgCount 1 gives "00" + "abce" = "00abce". The digits are
		// lowercase and not padded back to the original width.
		result.append("00").append(Integer.toHexString((Integer.parseInt(hexa, 16) + imgCount)));
		return result.toString();
	}
	
	private String getHexaForText(String hexa) {
		StringBuilder result = new StringBuilder();
		// Same computation with textCount, e.g. "00A1B2C3" with textCount 2 gives "00a1b2c5".
		result.append("00").append(Integer.toHexString((Integer.parseInt(hexa, 16) + textCount)));
		return result.toString();
	}
	
	/**
	 * Acts only on a w:p node with a non-null param. It finds or creates w:pPr and places a new
	 * one as the paragraph's first child, since WordprocessingML expects paragraph properties
	 * before the runs.
	 */
	private void setParagraphParam(Node node, DocxParagraphParam param) {
		if (param == null) {
			return;
		}
		
		if (node.getNodeName().equals("w:p")) {
			Layout.Alignment alignment = param.getAlignment();
			boolean isIndent = param.isIndent();
			
			Node pPr = getChildNode(node, "w:pPr");
			if (pPr == null) {
				pPr = node.getOwnerDocument().createElement("w:pPr");
				NodeList nodes = node.getChildNodes();
				if (nodes.getLength() > 0) {
					node.insertBefore(pPr, nodes.item(0));
				} else {
					node.appendChild(pPr);
				}
			}
			setAlignment(pPr, alignment);
			setIndent(pPr, isIndent);
		}
	}
	
	private void setAlignment(Node node, Layout.Alignment alignment) {
		if (alignment == null) {
			return;
		}
		
		if (node.getNodeName().equals("w:pPr")) {
			Node jc = getChildNode(node, "w:jc");
			if (jc == null) {
				jc = node.getOwnerDocument().createElement("w:jc");
				node.appendChild(jc);
			}
			// Only left, center and right are mapped; any other value removes w:val so the default
			// alignment applies.
			switch (alignment) {
			case ALIGN_LEFT:
				((Element) jc).setAttribute("w:val", "left");
				break;
			case ALIGN_CENTER:
				((Element) jc).setAttribute("w:val", "center");
				break;
			case ALIGN_RIGHT:
				((Element) jc).setAttribute("w:val", "right");
				break;
			default:
				((Element) jc).removeAttribute("w:val");
				break;
			}
		}
	}
	
	/**
	 * Sets a first-line indent of 420 twips (21 pt), reusing an existing w:ind if present. A false
	 * flag leaves the paragraph as it is.
	 */
	private void setIndent(Node node, boolean isIndent) {
		if (!isIndent) {
			return;
		}
		
		if (node.getNodeName().equals("w:pPr")) {
			Node ind = getChildNode(node, "w:ind");
			if (ind == null) {
				ind = node.getOwnerDocument().createElement("w:ind");
				node.appendChild(ind);
			}
			((Element) ind).setAttribute("w:firstLine", "420");
		}
	}
	
	/**
	 * Searches direct children only and returns the first exact name match, or null.
	 */
	private Node getChildNode(Node node, String name) {
		NodeList nodeList = node.getChildNodes();
		for (int i = 0, size = nodeList.getLength(); i < size; i++) {
			Node childNode = nodeList.item(i);
			if (childNode == null) {
				continue;
			}
			if (childNode.getNodeName().equals(name)) {
				return childNode;
			}
		}
		return null;
	}
}
