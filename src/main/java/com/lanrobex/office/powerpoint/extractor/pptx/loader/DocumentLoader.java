/*
 * Reads a PresentationML zip package into a ResourceEntityContainer by walking its relationship
 * graph. The walk goes from the root .rels through the presentation part to masters, layouts,
 * themes, slides, notes, comments, charts, custom XML and images. load builds one parser per part
 * kind over a single IZipFile and drives the other methods, which share the zip, the parsers and
 * the container through instance fields. Parse steps ask the container first and skip a path
 * already stored, so a part reached along several chains is read once. Images, the thumbnail and
 * chart-embedded packages are copied to temp files instead of being parsed.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.loader;

import com.lanrobex.office.TempFileManager;
import com.lanrobex.office.powerpoint.extract.EmbeddingResourceEntity;
import com.lanrobex.office.powerpoint.extract.HyperLinkResourceEntity;
import com.lanrobex.office.powerpoint.extract.ImageResourceEntity;
import com.lanrobex.office.powerpoint.extract.PPT2007Extractor;
import com.lanrobex.office.powerpoint.extract.ResourceEntityContainer;
import com.lanrobex.office.powerpoint.extract.ResourcePath;
import com.lanrobex.office.powerpoint.extract.XMLResourceEntity;
import com.lanrobex.office.powerpoint.extractor.pptx.ChartHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.CommentAuthorsHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.CommentHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.ContentTypesHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.CorePropertiesHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.CustomXMLHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.ExtendedPropertiesHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.HandoutMasterHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.NotesMasterHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.NotesSlideHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.PresentationHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.PresentationPropertiesHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.RelationshipsHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.SlideHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.SlideLayoutHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.SlideMasterHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.TableStyleHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.ThemeHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.ViewPropertiesHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.XMLType;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.ChartParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.CommentAuthorsParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.CommentParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.ContentTypesParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.CorePropertiesParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.CustomXMLParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.DocumentParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.ExtendedPropertiesParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.HandoutMasterParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.NotesMasterParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.NotesSlideParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.PresentationParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.PresentationPropertiesParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.SlideLayoutParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.SlideMasterParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.SlideParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.TableStylesParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.ThemeParser;
import com.lanrobex.office.powerpoint.extractor.pptx.parser.ViewPropertiesParser;
import com.lanrobex.office.powerpoint.extractor.pptx.rel.CT_Relationship;
import com.lanrobex.office.powerpoint.extractor.pptx.rel.CT_Relationships;
import com.lanrobex.zip.IZipFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Per-load state lives in instance fields set by load, so the public parse and save methods expect
 * load to have set the zip, the parsers, the container and the extractor first. A second load call
 * replaces all of them.
 */
public class DocumentLoader {

	  /**
	   * Directory name handed to TempFileManager.createTempFile for the thumbnail, every image and
	   * every chart-embedded package copied out of the zip.
	   */
	  public static final String PACKAGE = "TempDirectory";
	    public static final String PREFIX ="";
	    /**
	     * Relationship type that marks an embedded package in a chart part's relationships.
	     * parseSlide copies each matching target to a temp file through saveExcel and records it
	     * as an EmbeddingResourceEntity.
	     */
	    public static final String EMBEDDINGS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/package";
	    
	    /**
	     * The relationship type URIs below are matched against CT_Relationship.Type with
	     * String.equals, so matching is exact and case-sensitive. A relationship whose type
	     * matches none of those a method tests is passed over there.
	     */
	    private static final String COMMENT_AUTHORS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/commentAuthors";
	    private static final String SLIDE_MASTER = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster";
	    private static final String SLIDE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide";
	    private static final String SLIDE_LAYOUT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout";
	    private static final String NOTES_MASTER = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster";
	    private static final String NOTES_SLIDE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide";
	    private static final String IMAGE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image";
	    private static final String HYPER_LINK = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink";
	    private static final String COMMENT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments";
	    private static final String THEME = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme";
	    private static final String HANDOUT_MASTER = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/handoutMaster";
	    private static final String PRESENTATION_PROPERTIES= "http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps";
	    private static final String VIEW_PROPERTIES= "http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps";
	    private static final String TABLE_STYLE= "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles";
	    private static final String CHART= "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart";
	    private static final String CUSTOM_XML= "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml";
	    /**
	     * Shared output of the load. Parse steps call contain before touching the zip and add the
	     * new entity afterwards. This stops a layout or theme that is reached both from a master
	     * and from a slide from being parsed twice.
	     */
	    private ResourceEntityContainer entities;
	    /**
	     * Set by load and closed at its end. saveImage and saveExcel read entries from it, so
	     * every temp-file copy has to happen inside load, before that close.
	     */
	    private IZipFile zipFile;
	    /**
	     * Parses /_rels/.rels and turns the root relationships into the paths of the core
	     * properties, thumbnail, extended properties and main presentation part.
	     */
	    private DocumentParser docParser;
	    private ContentTypesParser contentTypesParser;
	    private CorePropertiesParser corePrParser;
	    private ExtendedPropertiesParser extendedPrParser;
	    private PresentationParser presentationParser;
	    
	    private SlideLayoutParser slideLayoutParser;
	    private SlideMasterParser slideMasterParser;
	    private ThemeParser themeParser;
	    private NotesMasterParser notesMasterParser;
	    
	    private CommentAuthorsParser commentAuthorparser;
	    private TableStylesParser tableStyleParser;
	    private HandoutMasterParser handoutMasterParser;
	    
	    private SlideParser slideParser;
	    private NotesSlideParser notesSlideParser;
	    private CommentParser commentParser;  
	    private ChartParser chartParser;
	    private PresentationPropertiesParser presentationPropertiesParser;
	    private ViewPropertiesParser viewPropertiesParser;
	    private CustomXMLParser customXMLParser;
	    
	    /**
	     * Supplies checkCancel, called before each part is read, and the status listener that
	     * setProgress reports to. It is null until load sets it, so calling a parse method before
	     * load fails at its first checkCancel.
	     */
	    private PPT2007Extractor extractor;
	    /**
	     * Creates the temp files that receive copied images and embedded packages. It is set by
	     * load together with the zip.
	     */
	    private TempFileManager tempFileManager;

	/**
	 * Runs the extraction in a fixed order. First come content types, root relationships, core
	 * properties, thumbnail, extended properties, and the presentation part with its
	 * relationships. Then come slide masters, handout master, comment authors, presentation and
	 * view properties, themes, table styles and finally slides. Masters come before slides so the
	 * layouts they list are already stored when parseSlide meets a slide's layout relationship.
	 */
	public void load(IZipFile file, ResourceEntityContainer entities,PPT2007Extractor extractor, TempFileManager tempFileManager) throws IOException, ParserConfigurationException, SAXException{
		this.zipFile=file;
		this.tempFileManager=tempFileManager;
		// Every parser wraps the same zip handle, so all of them read from the package given to
		// this call. They are rebuilt on each load.
		contentTypesParser=new ContentTypesParser(zipFile);
		docParser=new DocumentParser(zipFile);
		corePrParser=new CorePropertiesParser(zipFile);
		extendedPrParser=new ExtendedPropertiesParser(zipFile);
		slideLayoutParser=new SlideLayoutParser(zipFile);
		presentationParser=new PresentationParser(zipFile);
		slideMasterParser=new SlideMasterParser(zipFile);
		themeParser=new ThemeParser(zipFile);
		notesMasterParser=new NotesMasterParser(zipFile);
		commentAuthorparser=new CommentAuthorsParser(zipFile);
		tableStyleParser=new TableStylesParser(zipFile);
		handoutMasterParser=new HandoutMasterParser(zipFile);
		slideParser= new SlideParser(zipFile);
		notesSlideParser=new NotesSlideParser(zipFile); 
		commentParser=new CommentParser(zipFile);
		chartParser=new ChartParser(zipFile);
		presentationPropertiesParser=new PresentationPropertiesParser(zipFile);
		viewPropertiesParser=new ViewPropertiesParser(zipFile);
		customXMLParser=new CustomXMLParser(zipFile);
		
		this.entities=entities;
		this.extractor=extractor;
		// Progress runs on a 0 to 10000 scale in fixed steps. 0 and 1000 are sent back to back
		// before any part is read, and 10000 only after the zip is closed.
		setProgress(0);
		///parse content types
		setProgress(1000);
		parseContentTypes();

		//parse _rels/.rels xml file
		setProgress(1500);
		// The root relationships feed the next four steps, which look up the core properties,
		// thumbnail, extended properties and presentation part in them.
		RelationshipsHandler documentRels = parseDocumentRels();

		//parse core properties xml file
		parseCoreProperties(documentRels);
		setProgress(2500);
		//parse thumbnail
		parseThumbnail(documentRels);

		//parse extended properties
		parseExtendedProperties(documentRels);
		setProgress(3500);
		// parse presentation xml file
		String presentationPath = docParser.getOfficeDocument(documentRels);
		// The presentation part's package path becomes the base against which every target in its
		// relationships is resolved in the loop below.
		ResourcePath presentation_path = new ResourcePath("/",presentationPath);
		
		// Masters, themes and slides may occur several times and are collected in relationship
		// order. The single-part kinds stay null when the presentation has no such relationship,
		// and the parse methods below test for that null.
		List<ResourcePath> slideMasterPaths = new ArrayList<ResourcePath>();
		ResourcePath handoutMasterPath = null;
		List<ResourcePath> themePaths = new ArrayList<ResourcePath>();
		ResourcePath tableStylePath = null;
		ResourcePath commentAuthorsPath =null;
		
		ResourcePath presentationPropertiesPath=null;
		ResourcePath viewPropertiesPath=null;
		List<ResourcePath> slidePaths = new ArrayList<ResourcePath>();
		RelationshipsHandler presentationRels=parsePresentation(documentRels, presentation_path,presentationPath);
		setProgress(4500);
		// The else-if chain puts each relationship into at most one bucket. Types outside the
		// chain, NOTES_MASTER among them, are not collected here; a notes master is reached later
		// through notes slides.
		for(CT_Relationship rel:((CT_Relationships) presentationRels.getRoot()).Relationship){
			if(COMMENT_AUTHORS.equals(rel.Type)){
				// For the single-part kinds, a later relationship of the same type overwrites the
				// earlier path, so only the last one listed is parsed.
				commentAuthorsPath=new ResourcePath(presentation_path.getAbsolutePath(),rel.Target);
			}else if(TABLE_STYLE.equals(rel.Type)){
				tableStylePath=new ResourcePath(presentation_path.getAbsolutePath(),rel.Target);
			}else if(THEME.equals(rel.Type)){
				themePaths.add(new ResourcePath(presentation_path.getAbsolutePath(),rel.Target));
			}else if(HANDOUT_MASTER.equals(rel.Type)){
				handoutMasterPath=new ResourcePath(presentation_path.getAbsolutePath(),rel.Target);
			}else if(SLIDE_MASTER.equals(rel.Type)){
				slideMasterPaths.add(new ResourcePath(presentation_path.getAbsolutePath(),rel.Target));
			}else if(SLIDE.equals(rel.Type)){
				ResourcePath slidePath =new ResourcePath(presentation_path.getAbsolutePath(),rel.Target);
				slidePaths.add(slidePath);
			}else if(PRESENTATION_PROPERTIES.equals(rel.Type)){
				presentationPropertiesPath=new ResourcePath(presentation_path.getAbsolutePath(),rel.Target);
			}else if(VIEW_PROPERTIES.equals(rel.Type)){
				viewPropertiesPath=new ResourcePath(presentation_path.getAbsolutePath(),rel.Target);
			}
		}
		//parse SlideMasters
		setProgress(5500);
		// parseSlideMaster also loads each master's layouts, layout images, theme and own images,
		// which the later theme and slide steps then find already stored.
		parseSlideMasters(slideMasterPaths);
		
		setProgress(6000);
		//parse HandoutMaster
		parseHandoutMaster(handoutMasterPath);
		setProgress(6500);
		///parse Comment Authors
		parseCommentAuthors(commentAuthorsPath);
		setProgress(7000);
		parsePresentationProperties(presentationPropertiesPath);
		setProgress(7500);
		parseViewProperties(viewPropertiesPath);
		
		setProgress(8000);
		///parse Themes
		
		parseThemes(themePaths);
		setProgress(8500);
		///parse TableStyle
		parseTableStyle(tableStylePath);
		setProgress(9000);
		//parse Slides
		parseSlide(slidePaths);
		// Closed only after parseSlide, because slide images and chart-embedded packages are still
		// copied out of the zip during that step.
		zipFile.close();
		setProgress(10000);
	}

	/**
	 * Copies one zip entry into the given file. picPath is the zip entry name, which callers form
	 * by dropping the first character of a ResourcePath's absolute path.
	 */
	public void saveImage(File to,String picPath) throws IOException{
		ZipEntry entry = zipFile.getEntry(picPath);
		InputStream is = zipFile.getInputStream(entry);
        OutputStream os = new FileOutputStream(to);
        // The buffer is refilled until read returns -1, and only the bytes counted by each read
        // are written. For example, a 2500-byte entry is typically written as 1024, 1024 and 452
        // bytes.
        byte[] buffer = new byte[1024];
        int count;

        while((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }

        os.close();
	}

	/**
	 * The same chunked copy as saveImage, used for packages embedded in charts. FileOutputStream
	 * truncates an existing target file before writing.
	 */
	public void saveExcel(File to,String srcPath) throws IOException{
		ZipEntry entry = zipFile.getEntry(srcPath);
		InputStream is = zipFile.getInputStream(entry);
        OutputStream os = new FileOutputStream(to);
        byte[] buffer = new byte[1024];
        int count;
        while((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
        os.close();
	}
	
	public void parseContentTypes() throws ParserConfigurationException, SAXException, IOException{
		extractor.checkCancel();
		// Content types sit at a fixed name in the package root, so no relationship lookup is
		// needed to find them.
		ResourcePath ct_path = new ResourcePath("/","[Content_Types].xml");
		XMLResourceEntity ct_entity = new XMLResourceEntity(ct_path);
		if(!entities.contain(ct_entity)){
			ContentTypesHandler contentTypesHandler = (ContentTypesHandler)contentTypesParser.parse("[Content_Types].xml");
			ct_entity.setEntity(contentTypesHandler);
			ct_entity.setType(XMLType.ContentTypes);
			entities.add(ct_entity);
		}
	}

	public RelationshipsHandler parseDocumentRels() throws ParserConfigurationException, SAXException, IOException{
		extractor.checkCancel();
		// Root relationships sit at the fixed path /_rels/.rels, and the entity is registered
		// under that path as a Relationships entity.
		ResourcePath rels_path = new ResourcePath("/_rels/",".rels");
		XMLResourceEntity rels_entity = new XMLResourceEntity(rels_path);
		RelationshipsHandler documentRels = null;
		if(!entities.contain(rels_entity)){
			documentRels = (RelationshipsHandler)docParser.getDocumentRels();
			rels_entity.setEntity(documentRels);
			rels_entity.setType(XMLType.Relationships);
			entities.add(rels_entity);
		}
		// Returns the freshly parsed handler, or null when an entity for /_rels/.rels was already
		// in the container, because parsing happens only inside the contain branch.
		return documentRels;
	}
	
	/**
	 * Parses the root relationships on every call without consulting or updating the container.
	 */
	public RelationshipsHandler getDocumentRels() throws ParserConfigurationException, SAXException, IOException{
		RelationshipsHandler documentRels = (RelationshipsHandler)docParser.getDocumentRels();
		return documentRels;
	}
	
	public void parseCoreProperties(RelationshipsHandler documentRels) throws ParserConfigurationException, SAXException, IOException{
		extractor.checkCancel();
		// The core properties path from the root relationships is used twice: prefixed with / as
		// the container key, and unchanged for the parser.
		String corePropertiesPath = docParser.getCoreProperties(documentRels);
		ResourcePath core_path = new ResourcePath("/",corePropertiesPath);
		XMLResourceEntity core_entity = new XMLResourceEntity(core_path);
		if(!entities.contain(core_entity)){
			CorePropertiesHandler corePrHandler = (CorePropertiesHandler)corePrParser.parse(corePropertiesPath);
			core_entity.setEntity(corePrHandler);
			core_entity.setType(XMLType.CoreProperties);
			entities.add(core_entity);
		}
	}

	public void parseThumbnail(RelationshipsHandler documentRels) throws IOException{
		extractor.checkCancel();
		// docParser yields null when the package has no thumbnail relationship, and nothing is
		// stored then.
		String thunmbnailPath = docParser.getThumbnail(documentRels);
		if(thunmbnailPath != null){
			ResourcePath thumbnail_path = new ResourcePath("/",thunmbnailPath);
			ImageResourceEntity thumbnail_entity = new ImageResourceEntity(thumbnail_path);
			if(!entities.contain(thumbnail_entity)){
				// The suffix keeps the dot. A thumbnail at /docProps/thumbnail.jpeg gives .jpeg,
				// which is passed to createTempFile along with the file name.
				int lastDot = thumbnail_path.getAbsolutePath().lastIndexOf(".");
				String suffix = thumbnail_path.getAbsolutePath().substring(lastDot);
				File tempFile = tempFileManager.createTempFile(PACKAGE, thumbnail_path.getFileName(), suffix);
				// Dropping the absolute path's first character gives the zip entry name that
				// saveImage looks up.
				saveImage(tempFile,thumbnail_path.getAbsolutePath().substring(1));
				thumbnail_entity.setTempFile(tempFile);
				entities.add(thumbnail_entity);
			}
		}
	}

	public void parseExtendedProperties(RelationshipsHandler documentRels) throws ParserConfigurationException, SAXException, IOException{
		extractor.checkCancel();
		// Extended properties are optional. A null path from the root relationships skips the
		// step.
		String extendedPropertiesPath = docParser.getExtendedProperties(documentRels);
		if(extendedPropertiesPath != null){
			ResourcePath extendedPr_path = new ResourcePath("/",extendedPropertiesPath);
			XMLResourceEntity extendedPr_entity = new XMLResourceEntity(extendedPr_path);
			if(!entities.contain(extendedPr_entity)){
				ExtendedPropertiesHandler extendedPropertiesHandler = (ExtendedPropertiesHandler)extendedPrParser.parse(extendedPropertiesPath);
				extendedPr_entity.setEntity(extendedPropertiesHandler);
				extendedPr_entity.setType(XMLType.ApplicationProperties);
				entities.add(extendedPr_entity);
			}
		}
	}
	public RelationshipsHandler parsePresentation(RelationshipsHandler documentRels, ResourcePath presentation_path,String presentationPath) throws ParserConfigurationException, SAXException, IOException{
		///for presentation.xml
		extractor.checkCancel();
		// The entity is keyed by the /-prefixed path built in load, while the parser receives the
		// path exactly as the root relationships gave it.
		XMLResourceEntity presentation_entity = new XMLResourceEntity(presentation_path);
		if(!entities.contain(presentation_entity)){
			PresentationHandler presentationHandler = (PresentationHandler)presentationParser.parse(presentationPath);
			presentation_entity.setEntity(presentationHandler);
			presentation_entity.setType(XMLType.Presentation);
			entities.add(presentation_entity);
		}
		
		//presentation.xml.rels
		extractor.checkCancel();
		// The key joins the presentation path and the fixed name _rels/presentation.xml.rels.
		// presentationParser.parseRel is given the presentation path itself.
		ResourcePath preRels_path = new ResourcePath(presentationPath,"_rels/presentation.xml.rels");
		XMLResourceEntity preRels_entity = new XMLResourceEntity(preRels_path);
		RelationshipsHandler presentationRels =null;
		if(!entities.contain(preRels_entity)){
			// presentationRels is assigned only in this branch, so the method returns null when
			// the container already held this relationships entity.
			presentationRels = (RelationshipsHandler)presentationParser.parseRel(presentationPath);
			preRels_entity.setEntity(presentationRels);
			preRels_entity.setType(XMLType.Relationships);
			entities.add(preRels_entity);
		}
		return presentationRels;
	}

	/**
	 * Parses the presentation relationships directly on each call, bypassing the container.
	 */
	public RelationshipsHandler getPresentationRels(String presentationPath) throws ParserConfigurationException, SAXException, IOException{
		RelationshipsHandler presentationRels = (RelationshipsHandler)presentationParser.parseRel(presentationPath);
		return presentationRels;
	}
	
	public void parseSlideMasters(List<ResourcePath> slideMasterPaths) throws ParserConfigurationException, SAXException, IOException{
		// Masters are handled in the order the presentation relationships listed them.
		for(ResourcePath slideMasterPath:slideMasterPaths){	
			parseSlideMaster(slideMasterPath);		
		}	
	}
	
	/**
	 * Parses one slide master. The first time its .rels file is stored, it also loads everything
	 * the master links to: its layouts with their relationships and images, its theme with the
	 * theme's images, and the master's own images.
	 */
	public void parseSlideMaster(ResourcePath slideMasterPath) throws ParserConfigurationException, SAXException, IOException{
		///for slideMaster xml
		extractor.checkCancel();
		XMLResourceEntity slideMaster_entity = new XMLResourceEntity(slideMasterPath);
		if(!entities.contain(slideMaster_entity)){
			// Parsers and zip lookups take the absolute path without its first character, the form
			// used for entry names throughout this class.
			SlideMasterHandler slideMasterHandler = (SlideMasterHandler)slideMasterParser.parse(slideMasterPath.getAbsolutePath().substring(1));
			slideMaster_entity.setEntity(slideMasterHandler);
			slideMaster_entity.setType(XMLType.SlideMaster);
			entities.add(slideMaster_entity);
		}
		
		//parse slideMaster.xml.rels
		extractor.checkCancel();
		// The relationships part sits in a _rels folder beside the part and is named after it. A
		// master whose file name is slideMaster1.xml gives _rels/slideMaster1.xml.rels.
		ResourcePath slideMasterRels_path = new ResourcePath(slideMasterPath.getAbsolutePath(),"_rels/" + slideMasterPath.getFileName() + ".rels");
		XMLResourceEntity slideMasterRels_entity = new XMLResourceEntity(slideMasterRels_path);
		// Everything below depends on the relationships parsed here. When this entity is already
		// stored, the master's layouts, theme and images are not revisited.
		if(!entities.contain(slideMasterRels_entity)){
			RelationshipsHandler slideMasterRels = (RelationshipsHandler)slideMasterParser.parseRel(slideMasterPath.getAbsolutePath().substring(1));
			slideMasterRels_entity.setEntity(slideMasterRels);
			slideMasterRels_entity.setType(XMLType.Relationships);
			entities.add(slideMasterRels_entity);
			
			List<ResourcePath> slideLayoutPaths = new ArrayList<ResourcePath>();
			List<ResourcePath> imagePaths = new ArrayList<ResourcePath>();
			ResourcePath slideMasterThemePath = null;
			// The three type tests are independent ifs. Only one theme path is kept, the last
			// THEME relationship seen.
			for(CT_Relationship rel : ((CT_Relationships) slideMasterRels.getRoot()).Relationship){
				if (SLIDE_LAYOUT.equals(rel.Type)) {
					ResourcePath slideLayoutPath =  new ResourcePath(slideMasterPath.getAbsolutePath(),rel.Target);
					slideLayoutPaths.add(slideLayoutPath);
				}
				// Images with TargetMode External point outside the package and have no zip entry
				// to copy, so they are skipped.
				if(IMAGE.equals(rel.Type) && !"External".equals(rel.TargetMode)){
					ResourcePath imagePath = new ResourcePath(slideMasterPath.getAbsolutePath(),rel.Target);
					imagePaths.add(imagePath);
				}
				if(THEME.equals(rel.Type)){
					slideMasterThemePath = new ResourcePath(slideMasterPath.getAbsolutePath(),rel.Target);
				}
			}
			
			if(!slideLayoutPaths.isEmpty()){
				///parse SlideLayouts
				for(ResourcePath slideLayoutPath :slideLayoutPaths){
					extractor.checkCancel();
					XMLResourceEntity slideLayoutEntity = new XMLResourceEntity(slideLayoutPath);
					if(!entities.contain(slideLayoutEntity)){
						// A layout already stored is not parsed again, but its relationships are
						// still checked under their own key below.
						SlideLayoutHandler handler =  (SlideLayoutHandler)slideLayoutParser.parse(slideLayoutPath.getAbsolutePath().substring(1));
						slideLayoutEntity.setEntity(handler);
						slideLayoutEntity.setType(XMLType.SlideLayout);
						entities.add(slideLayoutEntity);
					}
					///parse slidelayouts.xml.rels
					extractor.checkCancel();
					ResourcePath slideLayoutRelsPath = new ResourcePath(slideLayoutPath.getAbsolutePath(),"_rels/" + slideLayoutPath.getFileName() + ".rels");
					XMLResourceEntity slideLayoutRelsEntity = new XMLResourceEntity(slideLayoutRelsPath);
					if(!entities.contain(slideLayoutRelsEntity)){
						// Layout relationships are scanned only for images; no other type is
						// followed from here.
						RelationshipsHandler rels = (RelationshipsHandler)slideLayoutParser.parseRel(slideLayoutPath.getAbsolutePath().substring(1));
						for(CT_Relationship rel : ((CT_Relationships) rels.getRoot()).Relationship){
							if(IMAGE.equals(rel.Type) && !"External".equals(rel.TargetMode)){
								extractor.checkCancel();
								ResourcePath imagePath = new ResourcePath(slideLayoutPath.getAbsolutePath(),rel.Target);
								ImageResourceEntity entity = new ImageResourceEntity(imagePath);
								if(!entities.contain(entity)){
									int lastDot = imagePath.getAbsolutePath().lastIndexOf(".");
									// A target with no dot gives -1. The image is then skipped
									// entirely rather than saved without a suffix.
									if(lastDot>=0){
										String suffix = imagePath.getAbsolutePath().substring(lastDot);
										File tempFile = tempFileManager.createTempFile(PACKAGE, imagePath.getFileName(), suffix);
										saveImage(tempFile,imagePath.getAbsolutePath().substring(1) );
										entity.setTempFile(tempFile);
										entities.add(entity);
									}
								}
							}
						}
						// The relationships entity is added after its images, so the image scan
						// runs once for each layout relationships part seen for the first time.
						slideLayoutRelsEntity.setEntity(rels);
						slideLayoutRelsEntity.setType(XMLType.Relationships);
						entities.add(slideLayoutRelsEntity);
					}
				}
			}
			
			// The master's theme is parsed here as well as through parseThemes. Whichever runs
			// first stores it, and the other finds it present.
			if(slideMasterThemePath != null){	
				/////parse Theme
				extractor.checkCancel();
				XMLResourceEntity themeEntity = new XMLResourceEntity(slideMasterThemePath);
				if(!entities.contain(themeEntity)){
					ThemeHandler themeHandler = (ThemeHandler)themeParser.parse(slideMasterThemePath.getAbsolutePath().substring(1));
					themeEntity.setEntity(themeHandler);
					themeEntity.setType(XMLType.Theme);
					entities.add(themeEntity);
				}
				///parse _rels folder in ppt/theme/*.xml
				ResourcePath themeRels_Path = new ResourcePath(slideMasterThemePath.getAbsolutePath(),"_rels/" + slideMasterThemePath.getFileName() + ".rels");
				if(!entities.contain(themeRels_Path)){
					XMLResourceEntity entity = new XMLResourceEntity(themeRels_Path);
					RelationshipsHandler rel = (RelationshipsHandler)themeParser.parseRel(slideMasterThemePath.getAbsolutePath().substring(1));
					entity.setEntity(rel);
					entity.setType(XMLType.Relationships);
					entities.add(entity);
					//parse theme images
					if(rel != null){
						for(CT_Relationship ct_rel: ((CT_Relationships)rel.getRoot()).Relationship){
							extractor.checkCancel();
							if(IMAGE.equals(ct_rel.Type)){
								ResourcePath imagePath = new ResourcePath(slideMasterThemePath.getAbsolutePath(),ct_rel.Target);
								ImageResourceEntity img_entity = new ImageResourceEntity(imagePath);
								if(!entities.contain(img_entity)){
									int lastDot = imagePath.getAbsolutePath().lastIndexOf(".");
									if(lastDot>=0){
										String suffix = imagePath.getAbsolutePath().substring(lastDot);
										File tempFile = tempFileManager.createTempFile(PACKAGE, imagePath.getFileName(), suffix);
										saveImage(tempFile,imagePath.getAbsolutePath().substring(1) );
										img_entity.setTempFile(tempFile);
										entities.add(img_entity);
									}
								}
							}
						}								
					}
				}												
			}
			
			// Images linked directly from the master are copied last, after its layouts and theme.
			if(!imagePaths.isEmpty()){		
				//parse image
				for(ResourcePath imagePath :imagePaths){
					extractor.checkCancel();
					ImageResourceEntity entity = new ImageResourceEntity(imagePath);
					if(!entities.contain(entity)){						
						int lastDot = imagePath.getAbsolutePath().lastIndexOf(".");
						String suffix  = imagePath.getAbsolutePath().substring(lastDot);
						File tempFile = tempFileManager.createTempFile(PACKAGE, imagePath.getFileName(), suffix);
						saveImage(tempFile,imagePath.getAbsolutePath().substring(1) );
						entity.setTempFile(tempFile);
						entities.add(entity);
					}
				}
			}
		} 
	}

	/**
	 * Parses a notes master and copies its non-external images. It is called from parseSlide for
	 * each notes master linked from a newly stored notes slide, and a null path does nothing.
	 */
	public void parseNotesMaster(ResourcePath notesMasterPath) throws ParserConfigurationException, SAXException, IOException{
		///parse notesMaster
		if(notesMasterPath!=null){
			extractor.checkCancel();
			XMLResourceEntity notesMaster_entity  = new XMLResourceEntity(notesMasterPath);
			if(!entities.contain(notesMaster_entity)){
				NotesMasterHandler notesMasterHandler = (NotesMasterHandler)notesMasterParser.parse(notesMasterPath.getAbsolutePath().substring(1));
				notesMaster_entity.setEntity(notesMasterHandler);
				notesMaster_entity.setType(XMLType.NotesMaster);
				entities.add(notesMaster_entity);
			}
			
			//parse notesMaster.xml.rels 
			extractor.checkCancel();
			ResourcePath notesMasterRels_path = new ResourcePath(notesMasterPath.getAbsolutePath(),"_rels/" + notesMasterPath.getFileName() + ".rels");
			XMLResourceEntity notesMasterRels_entity = new XMLResourceEntity(notesMasterRels_path);
			// The notes master's image scan runs only when its relationships entity is stored for
			// the first time.
			if(!entities.contain(notesMasterRels_entity)){
				RelationshipsHandler rels = (RelationshipsHandler)notesMasterParser.parseRel(notesMasterPath.getAbsolutePath().substring(1));
				for(CT_Relationship rel : ((CT_Relationships) rels.getRoot()).Relationship){
					if(IMAGE.equals(rel.Type) && !"External".equals(rel.TargetMode)){
						extractor.checkCancel();
						ResourcePath imagePath = new ResourcePath(notesMasterPath.getAbsolutePath(),rel.Target);
						ImageResourceEntity entity = new ImageResourceEntity(imagePath);
						if(!entities.contain(entity)){
							int lastDot = imagePath.getAbsolutePath().lastIndexOf(".");
							String suffix = imagePath.getAbsolutePath().substring(lastDot);
							File tempFile = tempFileManager.createTempFile(PACKAGE, imagePath.getFileName(), suffix);
							saveImage(tempFile,imagePath.getAbsolutePath().substring(1) );
							entity.setTempFile(tempFile);
							entities.add(entity);
						}
					}
				}
				notesMasterRels_entity.setEntity(rels);
				notesMasterRels_entity.setType(XMLType.Relationships);
				entities.add(notesMasterRels_entity);
			}
		}
	}
	/**
	 * Follows the same pattern as parseNotesMaster for the single handout master taken from the
	 * presentation relationships. A null path means there is none, and nothing is read.
	 */
	public void parseHandoutMaster(ResourcePath handoutMasterPath) throws ParserConfigurationException, SAXException, IOException{
		///parse handoutMaster
		if(handoutMasterPath!=null){
			extractor.checkCancel();
			XMLResourceEntity handoutMaster_entity = new XMLResourceEntity(handoutMasterPath);
			if(!entities.contain(handoutMaster_entity)){
				HandoutMasterHandler handler = (HandoutMasterHandler)handoutMasterParser.parse(handoutMasterPath.getAbsolutePath().substring(1));
				handoutMaster_entity.setEntity(handler);
				handoutMaster_entity.setType(XMLType.handoutMaster);
				entities.add(handoutMaster_entity);
			}	
		
			//parse handoutMaster.xml.rels
			extractor.checkCancel();
			ResourcePath handoutMasterRels_path = new ResourcePath(handoutMasterPath.getAbsolutePath(),"_rels/" + handoutMasterPath.getFileName() + ".rels");
			XMLResourceEntity handoutMasterRels_entity = new XMLResourceEntity(handoutMasterRels_path);
			if(!entities.contain(handoutMasterRels_entity)){
				RelationshipsHandler rels = (RelationshipsHandler)handoutMasterParser.parseRel(handoutMasterPath.getAbsolutePath().substring(1));
				for(CT_Relationship rel : ((CT_Relationships) rels.getRoot()).Relationship){
					if(IMAGE.equals(rel.Type) && !"External".equals(rel.TargetMode)){
						extractor.checkCancel();
						ResourcePath imagePath = new ResourcePath(handoutMasterPath.getAbsolutePath(),rel.Target);
						ImageResourceEntity entity = new ImageResourceEntity(imagePath);
						if(!entities.contain(entity)){
							int lastDot = imagePath.getAbsolutePath().lastIndexOf(".");
							String suffix = imagePath.getAbsolutePath().substring(lastDot);
							File tempFile = tempFileManager.createTempFile(PACKAGE, imagePath.getFileName(), suffix);
							saveImage(tempFile,imagePath.getAbsolutePath().substring(1) );
							entity.setTempFile(tempFile);
							entities.add(entity);
						}
					}
				}
				handoutMasterRels_entity.setEntity(rels);
				handoutMasterRels_entity.setType(XMLType.Relationships);
				entities.add(handoutMasterRels_entity);
			}
		}
	}

	public void parseCommentAuthors(ResourcePath commentAuthorsPath) throws ParserConfigurationException, SAXException, IOException{
		// A null path means there was no comment-authors relationship. Otherwise the part is
		// parsed once and stored as CommentAuthors.
		if(commentAuthorsPath != null){	
			extractor.checkCancel();
			XMLResourceEntity entity = new XMLResourceEntity(commentAuthorsPath);
			if(!entities.contain(entity)){
				CommentAuthorsHandler commentAuthors = (CommentAuthorsHandler)commentAuthorparser.parse(commentAuthorsPath.getAbsolutePath().substring(1));
				entity.setEntity(commentAuthors);
				entity.setType(XMLType.CommentAuthors);
				entities.add(entity);
			}
		}
	}
	
	public void parsePresentationProperties(ResourcePath presentationPropertiesPath) throws ParserConfigurationException, SAXException, IOException {
		// Follows the same optional single-part pattern as parseCommentAuthors, here for the
		// presentation properties part.
		if(presentationPropertiesPath!=null){
			extractor.checkCancel();
			XMLResourceEntity entity = new XMLResourceEntity(presentationPropertiesPath);
			if(!entities.contain(entity)){
				PresentationPropertiesHandler  handler = (PresentationPropertiesHandler)presentationPropertiesParser.parse(presentationPropertiesPath.getAbsolutePath().substring(1));
				entity.setEntity(handler);
				entity.setType(XMLType.PresentationProperties);
				entities.add(entity);
			}
		}
	}
	
	public void parseViewProperties(ResourcePath viewPropertiesPath) throws ParserConfigurationException, SAXException, IOException {
		// Follows the same optional single-part pattern, here for the view properties part.
		if(viewPropertiesPath!=null){
			extractor.checkCancel();
			XMLResourceEntity entity = new XMLResourceEntity(viewPropertiesPath);
			if(!entities.contain(entity)){
				ViewPropertiesHandler viewPropertiesHandler = (ViewPropertiesHandler)viewPropertiesParser.parse(viewPropertiesPath.getAbsolutePath().substring(1));
				entity.setEntity(viewPropertiesHandler);
				entity.setType(XMLType.ViewProperties);
				entities.add(entity);
			}
		}
	}
	
	public void parseThemes(List<ResourcePath> themePaths) throws ParserConfigurationException, SAXException, IOException{
		// Themes are handled in presentation relationship order. A theme already loaded through a
		// slide master is found in the container and not parsed again.
		for(ResourcePath themePath:themePaths){
			parseTheme(themePath);
		}
	}
	
	/**
	 * Parses one theme. The first time its relationships part is stored, it also copies each
	 * non-external image the theme links to.
	 */
	public void parseTheme(ResourcePath themePath) throws ParserConfigurationException, SAXException, IOException{
		/////parse Theme
		extractor.checkCancel();
		XMLResourceEntity theme_entity = new XMLResourceEntity(themePath);
		if(!entities.contain(theme_entity)){
			ThemeHandler thememHandler = (ThemeHandler)themeParser.parse(themePath.getAbsolutePath().substring(1));
			theme_entity.setEntity(thememHandler);
			theme_entity.setType(XMLType.Theme);
			entities.add(theme_entity);
		}
		
		///for theme/_rels folders
		extractor.checkCancel();
		// The key uses the _rels naming, so a theme file named theme2.xml gives
		// _rels/theme2.xml.rels beside it.
		ResourcePath themeRels_path = new ResourcePath(themePath.getAbsolutePath(),"_rels/" + themePath.getFileName() + ".rels");
		XMLResourceEntity themeRels_entity = new XMLResourceEntity(themeRels_path);
		if(!entities.contain(themeRels_entity)){
			RelationshipsHandler themeRels = (RelationshipsHandler)themeParser.parseRel(themePath.getAbsolutePath().substring(1));
			themeRels_entity.setEntity(themeRels);
			themeRels_entity.setType(XMLType.Relationships);
			entities.add(themeRels_entity);
			///for theme image
			if(themeRels != null){
				for(CT_Relationship rel: ((CT_Relationships)themeRels.getRoot()).Relationship){
					extractor.checkCancel();
					if(IMAGE.equals(rel.Type) && !"External".equals(rel.TargetMode)){
						ResourcePath imagePath = new ResourcePath(themePath.getAbsolutePath(),rel.Target);
						ImageResourceEntity entity = new ImageResourceEntity(imagePath);
						if(!entities.contain(entity)){
							int lastDot = imagePath.getAbsolutePath().lastIndexOf(".");
							String suffix = imagePath.getAbsolutePath().substring(lastDot);
							File tempFile = tempFileManager.createTempFile(PACKAGE, imagePath.getFileName(), suffix);
							saveImage(tempFile,imagePath.getAbsolutePath().substring(1) );
							entity.setTempFile(tempFile);
							entities.add(entity);
						}
					}
				}
			}
		}	
	}
	
	public void parseTableStyle(ResourcePath tableStylePath) throws ParserConfigurationException, SAXException, IOException {
		extractor.checkCancel();
		// The cancel check runs before the null test here, so cancellation is noticed even when
		// there is no table styles part.
		if(tableStylePath != null){
			XMLResourceEntity tableStyle_entity = new XMLResourceEntity(tableStylePath);
			if(!entities.contain(tableStyle_entity)){
				TableStyleHandler tableStyleHandler = (TableStyleHandler)tableStyleParser.parse(tableStylePath.getAbsolutePath().substring(1));
				tableStyle_entity.setEntity(tableStyleHandler);
				tableStyle_entity.setType(XMLType.TableStyles);
				entities.add(tableStyle_entity);
			}
		}
	}
	
	/**
	 * Parses each slide, stores its relationships and acts on them by type. Images are copied to
	 * temp files, and layouts, comments and custom XML are parsed. Notes slides bring in their
	 * notes master, hyperlinks are stored as target strings, and charts bring in their
	 * relationships and embedded packages.
	 */
	public void parseSlide(List<ResourcePath> slidePaths) throws ParserConfigurationException, SAXException, IOException{
		//parse each slide
		if(!slidePaths.isEmpty()){
			for(ResourcePath slidePath :slidePaths){
				extractor.checkCancel();
				XMLResourceEntity slide_entity = new XMLResourceEntity(slidePath);
				if(!entities.contain(slide_entity)){
					SlideHandler slideHandler = (SlideHandler)slideParser.parse(slidePath.getAbsolutePath().substring(1));
					slide_entity.setEntity(slideHandler);
					slide_entity.setType(XMLType.Slide);
					entities.add(slide_entity);
				}
				
				///parse slide rels
				extractor.checkCancel();
				// Slide relationships are parsed on every pass, before the contain check, because
				// the loop below needs the handler even when the entity was stored earlier.
				RelationshipsHandler slideRels = (RelationshipsHandler)slideParser.parseRel(slidePath.getAbsolutePath().substring(1));
				ResourcePath slideRels_path = new ResourcePath(slidePath.getAbsolutePath(),"_rels/" + slidePath.getFileName() + ".rels");
				XMLResourceEntity slideRels_entity = new XMLResourceEntity(slideRels_path);
				if(!entities.contain(slideRels_entity)){
					slideRels_entity.setEntity(slideRels);
					slideRels_entity.setType(XMLType.Relationships);
					entities.add(slideRels_entity);
				}
				
				// Each relationship falls into at most one branch of this chain; types not listed
				// are ignored.
				for(CT_Relationship rel : ((CT_Relationships)slideRels.getRoot()).Relationship){
				  if(IMAGE.equals(rel.Type)){
					if(!"External".equals(rel.TargetMode)){
						extractor.checkCancel();
						// A target given as the literal text NULL has no part behind it and is
						// skipped before any path is built.
						if(!"NULL".equals(rel.Target)){
						ResourcePath imagePath = new ResourcePath(slidePath.getAbsolutePath(),rel.Target);					 
						 ImageResourceEntity entity = new ImageResourceEntity(imagePath);
						 if(!entities.contain(entity)){
							 int lastDot = imagePath.getAbsolutePath().lastIndexOf(".");
							 String suffix = imagePath.getAbsolutePath().substring(lastDot);
							 File tempFile = tempFileManager.createTempFile(PACKAGE, imagePath.getFileName(), suffix);
							 saveImage(tempFile, imagePath.getAbsolutePath().substring(1));
							 entity.setTempFile(tempFile);
							 entities.add(entity);
						 }
						}
					}
				  }else if(SLIDE_LAYOUT.equals(rel.Type)){
					 // A layout already loaded through its master is found here and skipped. A
					 // layout reached only from a slide is parsed, but its relationships and
					 // images are not read in this branch.
					 extractor.checkCancel();
					 ResourcePath slideLayoutPath = new ResourcePath(slidePath.getAbsolutePath(),rel.Target);
					 XMLResourceEntity entity =  new XMLResourceEntity(slideLayoutPath);
					 if(!entities.contain(entity)){
						 SlideLayoutHandler handler = (SlideLayoutHandler)slideLayoutParser.parse(slideLayoutPath.getAbsolutePath().substring(1));
						 entity.setEntity(handler);
						 entity.setType(XMLType.SlideLayout);
						 entities.add(entity);
					 }
				  }else if(NOTES_SLIDE.equals(rel.Type)){
					 extractor.checkCancel();
					 ResourcePath notesSlidePath = new ResourcePath(slidePath.getAbsolutePath(), rel.Target);
					 XMLResourceEntity entity = new XMLResourceEntity(notesSlidePath);
					 // The notes slide's relationships, and through them its notes master, are
					 // read only when the notes slide itself is newly stored.
					 if(!entities.contain(entity)){
						 NotesSlideHandler handler = (NotesSlideHandler)notesSlideParser.parse(notesSlidePath.getAbsolutePath().substring(1));
						 entity.setEntity(handler);
						 entity.setType(XMLType.NotesSlide);
						 entities.add(entity);
						 ///for notesSlide_rels
						 extractor.checkCancel();
						 ResourcePath noteRels_path = new ResourcePath(notesSlidePath.getAbsolutePath(),"_rels/" + notesSlidePath.getFileName()+".rels");
						 XMLResourceEntity noteRels_entity = new XMLResourceEntity(noteRels_path);
						 if(!entities.contain(noteRels_entity)){
							 RelationshipsHandler noteRels = (RelationshipsHandler)notesSlideParser.parseRel(notesSlidePath.getAbsolutePath().substring(1));
							 noteRels_entity.setEntity(noteRels);
							 noteRels_entity.setType(XMLType.Relationships);
							 entities.add(noteRels_entity);
							///parse notesMaster
							 for(CT_Relationship noteRel:((CT_Relationships)noteRels.getRoot()).Relationship ){
								 if(NOTES_MASTER.equals(noteRel.Type)){
									 ResourcePath noteMasterPath = new ResourcePath(notesSlidePath.getAbsolutePath(),noteRel.Target);
									 parseNotesMaster(noteMasterPath);
								 }
							 }
						 }
					 }							 
				  }else if(HYPER_LINK.equals(rel.Type)){
					extractor.checkCancel();
					// Hyperlink targets need not be package parts, so the entity is keyed by the
					// slide path combined with the relationship id, and the target text becomes
					// the stored value.
					ResourcePath hyperlink = new ResourcePath(slidePath.getAbsolutePath(),rel.Id);
					HyperLinkResourceEntity entity = new HyperLinkResourceEntity(hyperlink);
					if(!entities.contain(entity)){
						entity.setEntity(rel.Target);
						entities.add(entity);
					}
				  }else if(COMMENT.equals(rel.Type)){
					extractor.checkCancel();
					ResourcePath comment = new ResourcePath(slidePath.getAbsolutePath(), rel.Target);
					XMLResourceEntity entity = new XMLResourceEntity(comment);
					if(!entities.contain(entity)){
						// Comment parts are parsed once per path, no matter how many slides link
						// to them.
						CommentHandler  handler = (CommentHandler)commentParser.parse(comment.getAbsolutePath().substring(1));
						entity.setEntity(handler);
						entity.setType(XMLType.Comments);
						entities.add(entity);
					}
				  }else if(CHART.equals(rel.Type)){
					extractor.checkCancel();
					ResourcePath chart = new ResourcePath(slidePath.getAbsolutePath(), rel.Target);
					XMLResourceEntity entity = new XMLResourceEntity(chart);
					if(!entities.contain(entity)){
						ChartHandler handler =(ChartHandler)chartParser.parse(chart.getAbsolutePath().substring(1));
						entity.setEntity(handler);
						entity.setType(XMLType.Charts);
						entities.add(entity);
						///parse chart rels and save embedded packages
						extractor.checkCancel();
						// Chart relationships follow the _rels naming. A chart file named
						// chart1.xml gives _rels/chart1.xml.rels.
						ResourcePath chartRels_Path = new ResourcePath(chart.getAbsolutePath(),"_rels/"+chart.getFileName()+".rels");
						XMLResourceEntity chartRels_entity = new XMLResourceEntity(chartRels_Path);
						if(!entities.contain(chartRels_Path)){
							RelationshipsHandler  chartRels =(RelationshipsHandler) chartParser.parseRel(chart.getAbsolutePath().substring(1));
							chartRels_entity.setEntity(chartRels);
							chartRels_entity.setType(XMLType.Relationships);
							entities.add(chartRels_entity);
							// Only EMBEDDINGS relationships are acted on. Each target is resolved
							// against the chart's path and copied out with saveExcel.
							for(CT_Relationship chartRel:((CT_Relationships)chartRels.getRoot()).Relationship){
								if(EMBEDDINGS.equals(chartRel.Type)){
									ResourcePath excelPath = new ResourcePath(chart.getAbsolutePath(),chartRel.Target);
									// The suffix is taken from the last dot, so an embedded target
									// ending in .xlsx passes .xlsx to createTempFile.
									int lastDot = excelPath.getAbsolutePath().lastIndexOf(".");
				            		String suffix = excelPath.getAbsolutePath().substring(lastDot);
				            		File tempFile = tempFileManager.createTempFile(PACKAGE, excelPath.getFileName(), suffix);
				            		saveExcel(tempFile,excelPath.getAbsolutePath().substring(1));
				            		EmbeddingResourceEntity embeddingEntity = new EmbeddingResourceEntity(excelPath);
				            		embeddingEntity.setTempFile(tempFile);
				            		entities.add(embeddingEntity);
								}
							}
						}
					}					
				  }else if(CUSTOM_XML.equals(rel.Type)){		
					extractor.checkCancel();
					ResourcePath custom = new ResourcePath(slidePath.getAbsolutePath(), rel.Target);
					XMLResourceEntity entity = new XMLResourceEntity(custom);
					if(!entities.contain(entity)){
						// Custom XML parts linked from a slide are parsed once per path and stored
						// as CustomXML.
						CustomXMLHandler handler = (CustomXMLHandler)customXMLParser.parse(custom.getAbsolutePath().substring(1));
						entity.setEntity(handler);
						entity.setType(XMLType.CustomXML);
						entities.add(entity);
					}
				}
			}
		}
	}
	}
			 
	/**
	 * Looks up a relationship target by id in a stored relationships entity. The entity's resource
	 * must be a CT_Relationships root. The scan stops at the first matching id, and null comes
	 * back when none matches. id must not be null, since equals is called on it.
	 */
	public String getTargetById(XMLResourceEntity preRelsEntity,String id){
		String target = null;
		CT_Relationships relationships = (CT_Relationships)preRelsEntity.getResource();
		for(CT_Relationship relationship:relationships.Relationship){
			if(id.equals(relationship.Id)){
				target = relationship.Target;
				break;
			}
		}
		return target;
	}
	
	/**
	 * Forwards a value on the 0 to 10000 scale straight to the extractor's status listener. load
	 * sends rising values, and extractor must be set first.
	 */
	private void setProgress(int newProgress){
	    	  extractor.getExtractStatusListener().onExtractProgressChanged(newProgress);
	      }
}
