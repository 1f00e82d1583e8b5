/*
 * Holds a parsed SVG tree under a single FrameRoot, with its name, id and title, and offers the
 * static entry points that load, render and dispose of documents. Loaders turn a path into a raw
 * resource id or a file and open a stream. parseStream then runs a fresh SvgParser on it. attach
 * links each node either as the root or under a container. The bitmap and picture helpers render
 * through SvgRasterizer and call clear in a finally block, so the tree is released even when
 * rendering throws. Parse, missing-resource and missing-file errors are logged and returned as
 * null instead of being thrown.
 */
package fr.pcsoft.wdjava.ui.graphics.svg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.RectF;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceLookup;
import fr.pcsoft.wdjava.file.FilePaths;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class SvgDocument implements SvgComponent {
   public static final int FORMAT_SVG = 1;
   private static final String[] strings = new String[]{decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars(""))};
   /**
    * Set through attach when the document itself is the target. It is read by computeSize,
    * getBounds and the id search, and reset to null by clear.
    */
   private FrameRoot root = null;
   private String name = null;
   private String title = null;
   private String id = null;

   /**
    * Package-private, so only code in this package can create a document.
    */
   SvgDocument() {
   }

   /**
    * Depth-first id search. It starts at root when container is null. It checks the container's
    * own id first, then walks each child that is an SvgIdNode in list order, descending into a
    * child container before trying that child's next sibling. The first match in document order
    * wins. For example, with root > g(id a) > rect(id b), searching for b checks root, then g,
    * then descends into g and returns rect.
    */
   private SvgIdNode findById(SvgContainer container, String nodeId) {
      SvgContainer parent;
      if(container == null) {
         parent = this.root;
      } else {
         parent = container;
      }

      // Every container searched is cast to SvgIdNode, so containers reached this way must also
      // carry an id.
      SvgIdNode node = (SvgIdNode)parent;
      if(!nodeId.equals(node.getId())) {
         for(SvgNode child : parent.getChildren()) {
            if(child instanceof SvgIdNode) {
               node = (SvgIdNode)child;
               if(nodeId.equals(node.getId())) {
                  return node;
               }

               if(node instanceof SvgContainer) {
                  node = this.findById((SvgContainer)node, nodeId);
                  if(node != null) {
                     return node;
                  }
               }
            }
         }

         return null;
      }

      return node;
   }

   // Reverses the string obfuscation with a repeating five-value XOR key.
   private static String decode(char[] chars) {
      int length = chars.length;
      for(int index = 0; length > index; index++) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 65;
            break;
         case 1:
            key = 71;
            break;
         case 2:
            key = 52;
            break;
         case 3:
            key = 38;
            break;
         default:
            key = 36;
            break;
         }
         chars[index] = (char)(key ^ current);
      }
      return (new String(chars)).intern();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x24;
      }
      return chars;
   }

   @Override
   public void setParent(SvgContainer parent) throws SvgException {
      // A document is always the top of its tree, so any attempt to give it a parent throws.
      throw new SvgException(strings[6]);
   }

   /**
    * When the target is the document itself, the node must be a FrameRoot and becomes root.
    * Otherwise the target must be a container, and the node is added to its child list and then
    * given that container as its parent.
    */
   final void attach(SvgComponent component, SvgIdNode node) throws SvgException {
      if(component == this) {
         if(!(node instanceof FrameRoot)) {
            throw new SvgException(strings[2]);
         }

         DebugLog.checkTrue(this.root == null, strings[0]);
         this.root = (FrameRoot)node;
         return;
      }

      if(!(component instanceof SvgContainer)) {
         throw new SvgException(strings[1]);
      }

      SvgContainer container = (SvgContainer)component;
      // The child is added before its parent link is set. If addChild throws, setParent is never
      // called and the node keeps its previous parent.
      container.addChild(node);
      node.setParent(container);
   }

   /**
    * Derives a drawing size from the root's width, height and viewBox. A percentage width with a
    * viewBox is taken as a share of the viewBox width, and any other width goes through
    * toPixels(scale). A missing width falls back to the viewBox, and null is returned when there
    * is neither a width nor a viewBox or when there is no root.
    */
   public final RectF computeSize(float scale) {
      if(this.root != null) {
         SvgLength width = this.root.width;
         SvgLength height = this.root.height;
         RectF viewBox = this.root.getViewBox();
         if(width != null) {
            float computedWidth;
            if(width.getUnit() == LengthUnit.percent && viewBox != null) {
               // For example, a width of 50 percent with a viewBox 300 wide gives 50 * 300 / 100 =
               // 150.
               computedWidth = width.getValue() * viewBox.width() / 100.0F;
            } else {
               computedWidth = width.toPixels(scale);
            }

            float computedHeight;
            if(height != null) {
               if(height.getUnit() == LengthUnit.percent && viewBox != null) {
                  computedHeight = viewBox.height() * height.getValue() / 100.0F;
               } else {
                  computedHeight = height.toPixels(scale);
               }
            } else {
               // A missing height keeps the viewBox aspect ratio. A width of 200 with a 100 by 50
               // viewBox gives 50 * 200 / 100 = 100. Without a viewBox the result is square.
               computedHeight = viewBox != null ? viewBox.height() * computedWidth / viewBox.width() : computedWidth;
            }

            return new RectF(0.0F, 0.0F, computedWidth, computedHeight);
         }

         if(viewBox != null) {
            // Returned as getViewBox gave it, without building a new rectangle.
            return viewBox;
         }
      }

      return null;
   }

   @Override
   public void clear() {
      // The root tree is cleared before its reference is dropped. Afterwards getName and getId
      // report an empty string and getTitle reports null.
      if(this.root != null) {
         this.root.clear();
         this.root = null;
      }

      this.name = null;
      this.id = null;
      this.title = null;
   }

   final SvgNode findNode(String reference) {
      SvgIdNode node = null;
      // References shorter than two characters, or null, skip the search and yield null. Otherwise
      // the first character is dropped and the rest is looked up as an id starting from the root.
      if(reference != null && reference.length() > 1 && reference.startsWith("")) {
         node = this.findById(null, reference.substring(1));
      }

      return node;
   }

   /**
    * Picks bounds in order of preference: the root's viewBox, then the size from computeSize, then
    * a fixed 512 by 512 square. A document without a root gets an empty rectangle.
    */
   public final RectF getBounds(float scale) {
      RectF bounds;
      if(this.root != null) {
         bounds = this.root.getViewBox();
         if(bounds == null) {
            bounds = this.computeSize(scale);
            if(bounds == null) {
               bounds = new RectF(0.0F, 0.0F, 512.0F, 512.0F);
            }
         }
      } else {
         bounds = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
      }

      return bounds;
   }

   @Override
   public SvgComponent getParent() {
      return null;
   }

   public final String getName() {
      // A name that was never set, or was cleared, is reported as an empty string rather than
      // null. getTitle does not apply this mapping.
      return this.name != null ? this.name : "";
   }

   public final String getId() {
      return this.id != null ? this.id : "";
   }

   public final String getTitle() {
      return this.title;
   }

   @Override
   public SvgDocument getDocument() {
      return this;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setId(String id) {
      this.id = id;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   /**
    * Parses the bytes with flags 0 and renders the document at the requested size. The document is
    * cleared whether or not rendering succeeds, and null is returned when parsing fails.
    */
   public static final Bitmap loadBitmapBytes(byte[] data, int width, int height) {
      SvgDocument document = parseStream(new ByteArrayInputStream(data), 0);
      Bitmap bitmap;
      if(document != null) {
         try {
            bitmap = renderBitmap(document, width, height);
         } finally {
            document.clear();
         }
      } else {
         bitmap = null;
      }

      return bitmap;
   }

   public static final Bitmap loadBitmapPath(String path, int width, int height) {
      // The path is resolved as a raw resource first and otherwise as a file, as described for
      // loadDocumentByName.
      SvgDocument document = loadDocumentByName(path);
      Bitmap bitmap;
      if(document != null) {
         try {
            bitmap = renderBitmap(document, width, height);
         } finally {
            document.clear();
         }
      } else {
         bitmap = null;
      }

      return bitmap;
   }

   public static final Bitmap loadBitmapResource(int resourceId, int width, int height) {
      SvgDocument document = loadResource(resourceId);
      Bitmap bitmap;
      if(document != null) {
         try {
            bitmap = renderBitmap(document, width, height);
         } finally {
            document.clear();
         }
      } else {
         bitmap = null;
      }

      return bitmap;
   }

   public static final Bitmap loadBitmapStream(InputStream stream, int width, int height) {
      SvgDocument document = parseStream(stream, 0);
      Bitmap bitmap;
      if(document != null) {
         try {
            bitmap = renderBitmap(document, width, height);
         } finally {
            document.clear();
         }
      } else {
         bitmap = null;
      }

      return bitmap;
   }

   public static final SvgPicture loadPictureBytes(byte[] data) {
      SvgDocument document = parseStream(new ByteArrayInputStream(data), 0);
      SvgPicture picture;
      if(document != null) {
         try {
            picture = toPicture(document);
         } finally {
            document.clear();
         }
      } else {
         picture = null;
      }

      return picture;
   }

   public static final SvgPicture loadPicturePath(String path) {
      // A resource id greater than 0 wins and is handed to loadPictureResource. Otherwise the path
      // is resolved to a file, which is parsed, converted and then cleared.
      int resourceId = ResourceLookup.findResourceId(path);
      SvgPicture picture;
      if(resourceId > 0) {
         picture = loadPictureResource(resourceId);
      } else {
         SvgDocument document = loadFile(FilePaths.getFile(path));
         if(document != null) {
            try {
               picture = toPicture(document);
            } finally {
               document.clear();
            }
         } else {
            picture = null;
         }
      }

      return picture;
   }

   public static final SvgPicture loadPictureResource(int resourceId) {
      SvgDocument document = loadResource(resourceId);
      SvgPicture picture;
      if(document != null) {
         try {
            picture = toPicture(document);
         } finally {
            document.clear();
         }
      } else {
         picture = null;
      }

      return picture;
   }

   public static final SvgPicture loadPictureStream(InputStream stream) {
      SvgDocument document = parseStream(stream, 0);
      SvgPicture picture;
      if(document != null) {
         try {
            picture = toPicture(document);
         } finally {
            document.clear();
         }
      } else {
         picture = null;
      }

      return picture;
   }

   /**
    * Renders with a width and height of 0 through renderPicture. The document is not cleared here,
    * so that stays the caller's job.
    */
   public static final SvgPicture toPicture(SvgDocument document) {
      return renderPicture(document, 0, 0);
   }

   public static final SvgDocument loadDocumentByName(String path) {
      // A positive resource id for the path selects the raw resource. Any other result falls back
      // to loading the path as a file.
      int resourceId = ResourceLookup.findResourceId(path);
      SvgDocument document;
      if(resourceId > 0) {
         document = loadResource(resourceId);
      } else {
         document = loadFile(FilePaths.getFile(path));
      }

      return document;
   }

   public static final SvgPicture renderPicture(SvgDocument document, int width, int height) {
      if(document != null) {
         // A null Picture from the rasterizer, or a null document, gives a null SvgPicture rather
         // than an empty one.
         Picture picture = SvgRasterizer.createPicture(document, width, height);
         if(picture != null) {
            return new SvgPicture(picture);
         }
      }

      return null;
   }

   public static final Bitmap renderBitmap(SvgDocument document, int width, int height) {
      // A null document yields null without reaching the rasterizer.
      return document != null ? SvgRasterizer.createBitmap(document, width, height) : null;
   }

   public static final SvgDocument loadResource(int resourceId) {
      SvgDocument document;
      try {
         // Only a missing resource is caught. It is logged with its exception and turned into a
         // null result.
         document = parseStream(WDAppManager.getResources().openRawResource(resourceId), 0);
      } catch (Resources.NotFoundException exception) {
         DebugLog.error(strings[3], exception);
         document = null;
      }

      return document;
   }

   public static final SvgDocument loadFile(File file) {
      SvgDocument document;
      try {
         // A missing file is logged and gives null. Parse failures on an opened file are handled
         // inside parseStream.
         document = parseStream(new BufferedInputStream(new FileInputStream(file)), 0);
      } catch (FileNotFoundException exception) {
         DebugLog.error(strings[5], exception);
         document = null;
      }

      return document;
   }

   /**
    * Each call uses its own parser. An SvgException is logged and becomes null, and the parser is
    * released in the finally block on every path, including when any other exception escapes.
    */
   public static final SvgDocument parseStream(InputStream stream, int flags) {
      SvgParser parser = new SvgParser();

      try {
         return parser.parse(stream, flags);
      } catch (SvgException exception) {
         DebugLog.error(strings[4], exception);
         return null;
      } finally {
         parser.release();
      }
   }

   /**
    * Each call builds a new viewport bound to this document at the given pixel size.
    */
   public final SvgViewport createViewport(int width, int height) {
      return new SvgViewport(this, width, height);
   }

   /**
    * Null until a FrameRoot is attached and again after clear.
    */
   public final FrameRoot getRoot() {
      return this.root;
   }
}
