/*
 * Holds an editable note as a graphics tree with a ParagraphsNode under its SVG root, and renders
 * that tree through a CacheBrowser. Construction builds a blank tree with one empty paragraph, and
 * relayout then finds the ParagraphsNode, sizes the browser cache from the layout attributes and
 * lays out the paragraphs. openFile and saveFile hand the work to load and save proxies and notify
 * an optional listener before and after. Most methods use mParagraphsNode directly, so they need
 * relayout or updateParagraphsNode to have found a node first.
 */
package com.elnovex.enote.draft.content.impl;

import android.content.Context;
import android.graphics.Canvas;

import com.elnovex.dom.Document;
import com.elnovex.enote.draft.content.EnoteLayout;
import com.elnovex.enote.draft.content.EnoteLayoutListener;
import com.elnovex.enote.draft.utils.LoadEditorProxy;
import com.elnovex.enote.draft.utils.SaveEditorProxy;
import com.elnovex.pennable.enote.content.EnoteAttributes;
import com.elnovex.pennable.enote.content.EnoteException;
import com.elnovex.pennable.enote.content.Paragraphs;
import com.elnovex.utils.latest.Log;
import com.elnovex.widget.inkBrowser.bridge.BridgeContext;
import com.elnovex.widget.inkBrowser.bridge.BridgeExtension;
import com.elnovex.widget.inkBrowser.bridge.GVTBuilder;
import com.elnovex.widget.inkBrowser.bridge.SVGSVGElementBridge;
import com.elnovex.widget.inkBrowser.bridge.SVGShapeElementBridge;
import com.elnovex.widget.inkBrowser.bridge.note.ParagraphElementBridge;
import com.elnovex.widget.inkBrowser.bridge.note.ParagraphsElementBridge;
import com.elnovex.widget.inkBrowser.dom.DocumentBuilder;
import com.elnovex.widget.inkBrowser.gvt.CompositeGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.RootGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphNode;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphsAttributes;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphsNode;
import com.elnovex.widget.inkBrowser.gvt.enote.Peditable;
import com.elnovex.widget.inkBrowser.hand.HandDocumentBuilder;

/**
 * Enote layout that renders its paragraphs through a cache browser.
 */
public class EnoteLayoutImpl implements EnoteLayout{

    /**
     * Created with the requested size. A 0x0 size, as the no-argument constructor gives, allocates
     * no cache bitmap until relayout passes a positive layout size.
     */
    private final CacheBrowser browser;
    private EnoteLayoutListener mEnoteContentListener = null;

    /**
     * Starts as 1 and is pushed to the paragraphs node by the constructor.
     */
    protected int mMode = 1;

    /**
     * Live layout settings returned by getAtributes; changes to them take effect on the next
     * relayout.
     */
    ParagraphsAttributes mAttributes = new ParagraphsAttributes();

    protected DocumentBuilder documentBuilder;
    protected BridgeContext mBridgeContext;
    protected GVTBuilder mBuilder;

    /** gvt tree. */
    protected RootGraphicsNode mGVTTree;
    /** paragraphsNode. */
    protected ParagraphsNode mParagraphsNode;
    
    private final SaveEditorProxy mSaveEditorProxy;
    private final LoadEditorProxy mLoadEditorProxy;

    /**
     * A value of 1 makes draw shift the cached bitmap by the paragraphs node's scroll offset; any
     * other value, including the default 0, draws it unshifted.
     */
    private int mCacheMode;
    
    public void setCacheMode(int mode){
        mCacheMode = mode;
    }

    /**
     * relayout.
     */
    public void relayout() {
    	Log.v(getClass().getSimpleName(), "updateParagraphsNode");
        // This must run first so the attributes and the relayout below go to the node now in the
        // tree.
        updateParagraphsNode();
        Log.v(getClass().getSimpleName(), "browser.setCanvasSize");
        // CacheBrowser only grows its cache, capped at 2048 on each side, so a smaller layout
        // keeps the larger bitmap.
        browser.setCanvasSize(mAttributes.getLayoutWidth(), mAttributes.getLayoutHeight());
        Log.v(getClass().getSimpleName(), "setParagraphsAttributes");
        mParagraphsNode.setParagraphsAttributes(mAttributes);
        Log.v(getClass().getSimpleName(), "mParagraphsNode.relayout()");
        mParagraphsNode.relayout();
        Log.v(getClass().getSimpleName(), "mGVTTree.invalidate");
        // Invalidating the whole tree makes the next browser paint redraw everything.
        mGVTTree.invalidate();
    }

    /**
     * update paragrapshNode in tree.
     */
    public void updateParagraphsNode() {
        ParagraphsNode tmp = null;
        if (mGVTTree != null) {
            CompositeGraphicsNode svgRoot = mGVTTree.getSVGNode();
            if (svgRoot != null) {
                // Only the first ParagraphsNode among the direct children counts; if there is
                // none, mParagraphsNode becomes null.
                for (GraphicsNode node : svgRoot.getChildren()) {
                    if (node instanceof ParagraphsNode) {
                        tmp = (ParagraphsNode) node;
                        break;
                    }
                }
            }
        }
        if (mParagraphsNode != tmp) {
            onParagraphsNodeChanged(tmp);
        }
    }

    /**
     * construction of EnoteLayoutImpl.
     * 
     * @param width the preference of layout width
     * @param height the preference of layout height
     */
    public EnoteLayoutImpl(int width, int height) {
        browser = new CacheBrowser(width, height);
        // initGVTTree ends in setEmpty and relayout, which set mParagraphsNode; setMode below
        // needs that node, so the order cannot change.
        initGVTTree();
        setMode(mMode);
        mSaveEditorProxy = new SaveEditorProxy(this);
        mLoadEditorProxy = new LoadEditorProxy(this);
    }

    /**
     * construction of EnoteLayoutImpl.
     */
    public EnoteLayoutImpl() {
        this(0, 0);
    }

    private void initGVTTree() {
        // These three must exist before setEmpty, which uses the document builder, the GVT builder
        // and the bridge context.
        documentBuilder = new HandDocumentBuilder();
        mBuilder = new GVTBuilder();
        mBridgeContext = new BridgeContext();
        mBridgeContext.setBridgeExtension( new EnoteBridgeExtension() );
        mBridgeContext.setReadOnly(false);
        setEmpty();
    }

    /**
     * call back while Paragraphs changed.
     * 
     * @param node the node changed
     */
    protected void onParagraphsNodeChanged(ParagraphsNode node) {
        this.mParagraphsNode = node;
        // Hands the current listener to the new node's owner again; in this class
        // setEnoteContentListener only stores the field.
        setEnoteContentListener(this.mEnoteContentListener);
    }

    /** {@inheritDoc} **/
    public void draw(Canvas canvas) {
        if (mGVTTree != null) {
        	if(mCacheMode == 1){
        		browser.draw(canvas, mParagraphsNode);
        	}else{
        		browser.draw(canvas);
        	}
        }
    }

    /** {@inheritDoc} **/
    public void setScrollOffset(int scrollOffset) {
        mParagraphsNode.setScrollOffset(scrollOffset);
    }

    /** {@inheritDoc} **/
    public Paragraphs getParagraphs() {
        return mParagraphsNode;
    }

    /**
     * get the BridgeContext.
     * 
     * @return the bridgeContext
     */
    public BridgeContext getBridgeContext() {
        return this.mBridgeContext;
    }

    /** {@inheritDoc} **/
    public void setMode(int mode) {
        mMode = mode;
        mParagraphsNode.setMode(mode);
        mParagraphsNode.invalidate();
    }

    /** {@inheritDoc} **/
    public int getMode() {
        return mMode;
    }

    /** {@inheritDoc} **/
    public float getHeight() {
        return mParagraphsNode.getHeight();
    }

    /** {@inheritDoc} **/
    public void openFile(final Context ctx, String filePath) throws EnoteException {
    	openFile(ctx, filePath, null);
    }
    
    @Override
    public void openFile(final Context ctx, String filePath, String fileType) throws EnoteException {
        sendBeforeLoad();
        
        // If the load throws an EnoteException, the after-load notification is not sent.
        mLoadEditorProxy.load(ctx, filePath, fileType);

        sendAfterLoad();
    }
    
    /**
     * Load document.
     * 
     * @param document the document.
     */
    public void loadDocument(Document document) {
        // Only the tree and the browser's invalidate handler are replaced; mParagraphsNode keeps
        // the previous node until updateParagraphsNode or relayout runs.
        RootGraphicsNode gvt = mBuilder.build(mBridgeContext, document);
        mGVTTree = gvt;
        browser.setGVT(gvt);
    }

    /** {@inheritDoc} **/
    public void saveFile(final Context ctx, String filePath) throws EnoteException {
        saveFile(ctx, filePath, null);
    }
    
    @Override
    public void saveFile(final Context ctx, String filePath, String fileType) throws EnoteException {
        
       sendBeforeSave();
       
       // If the save throws an EnoteException, the after-save notification is not sent.
       mSaveEditorProxy.save(ctx, filePath, fileType);
       
       sendAfterSave();
    }

    /**
     * get the document builder, creating it if needed.
     * 
     * @return the document builder
     */
    public DocumentBuilder getDocumentBuilder() {
        if (documentBuilder == null) {
            documentBuilder = new HandDocumentBuilder();
        }
        return documentBuilder;
    }

    /**
     * Empty the all the contents of the enote layout.
     */
    public void setEmpty() {
        Document doc = documentBuilder.newDocument();
        final float defaultWidth = 0f;
        final float defaultHeight = 0f;
        // The blank tree starts at 0x0; relayout later sizes the browser from mAttributes instead.
        RootGraphicsNode gvt = mBuilder.buildBlank(mBridgeContext, doc, defaultWidth, defaultHeight);
        mGVTTree = gvt;
        browser.setGVT(gvt);

        ParagraphsNode node = new ParagraphsNode();
        mGVTTree.getSVGNode().add(node);

        ParagraphNode paragraph = new ParagraphNode();
        Peditable editable = Peditable.Factory.newInstance("");
        paragraph.setEditable(editable);
        node.add(paragraph);
        // The ParagraphsNode has to be in the tree before relayout, because relayout finds it
        // there and makes it mParagraphsNode.
        relayout();
    }

    /**
     * get attributes .
     * @return attributes
     */
    public EnoteAttributes getAtributes() {
        return mAttributes;
    }

    /**
     * set content listeners.
     * 
     * @param listener EnoteLayoutListener
     */
    public void setEnoteContentListener(EnoteLayoutListener listener) {
        this.mEnoteContentListener = listener;        
    }

    /**
     * call on the before save.
     */
    protected void sendBeforeSave() {
        if(mEnoteContentListener != null){
            mEnoteContentListener.onBeforeSave(this);
        }
    }

    /**
     * call on after save.
     */
    protected void sendAfterSave() {
        if(mEnoteContentListener != null){
            mEnoteContentListener.onAfterSave(this);
        }
    }

    /**
     * call on the before load.
     */
    protected void sendBeforeLoad() {
        if(mEnoteContentListener != null){
            mEnoteContentListener.onBeforeLoad(this);
        }
    }

    /**
     * call on after load.
     */
    protected void sendAfterLoad() {
        // The modified flag is cleared before the listener runs, so the listener sees the freshly
        // loaded content as unmodified.
        mParagraphsNode.setModified(false);
        if(mEnoteContentListener != null){
            mEnoteContentListener.onAfterLoad(this);
        }
    }

    /**
     * EnoteBridgeExtension.
     */
    public static class EnoteBridgeExtension implements BridgeExtension {
        /** {@inheritDoc} **/
        public void registerTags(BridgeContext ctx) {
            // Registered with the bridge context in initGVTTree, so the GVT builder can map these
            // element types to graphics nodes.
            ctx.putBridge(new SVGSVGElementBridge());
            ctx.putBridge(new SVGShapeElementBridge());
            ctx.putBridge(new ParagraphElementBridge());
            ctx.putBridge(new ParagraphsElementBridge());
        }
    }
	
	@Override
	public void dispose() {
	    // CacheBrowser.dispose does nothing, so the shared cache bitmap is freed only through
	    // CacheBrowser.onDestroyCache.
	    if(browser != null){
	        browser.dispose();
	    }
		
	}
}
