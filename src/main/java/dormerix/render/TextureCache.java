/*
 * Caches textures by path in a Vector, so each path is loaded once while its entry stays; lookups
 * are a linear scan comparing paths with equals. A failed load returns null and adds nothing, so
 * the next request for that path tries again. clearAll releases every texture but keeps the
 * entries, and later draws restore them through Renderer.
 */
package dormerix.render;

import java.util.Vector;

public final class TextureCache 
{
	  /**
	   * Initial capacity 3, growing by 2.
	   */
	  private static Vector textures = new Vector(3, 2);
	  
	  private static Texture loadTexture(String path, int sliceWidth, int sliceHeight, int[] sliceWidths, int[] sliceHeights)
	  {
	      Texture ready;
		  
		  if((ready = find(path)) != null)
		  {
			  return ready;
		  }
		  
		  Texture tex = new Texture();
		  tex.path = path;
		  
		  //LoadTexture
		  boolean success = false;
		  
		  try 
		  {
			  // An exception from load is treated the same as a return of 0.
			  if ((tex.load(path, 0, 0, null, null)) > 0)
			  {
				 success = true; 
			  }
			  
		  } catch(Exception ex)
		  {
			  
		  }
		  
		  if (!success)
		   {
		      return null;
		   }
		   
		   //Add texture to list
		   textures.addElement(tex);
		   
		   return tex;
	  }
	  
	  public static Texture load(String path)
	  {
		  return loadTexture(path, 0, 0, null, null);
	  }
	  
	  public static Texture loadByName(String name)
	  {
		  return loadTexture(name, 0, 0, null, null);
	  }
	  
	  private static Texture tryLoadTexture(String path, int sliceWidth, int sliceHeight, int[] sliceWidths, int[] sliceHeights)
	  {
		  Texture ready;
		  //Find prev texture
		  if ((ready = find(path)) != null) 
		  {
		      return ready;
		  }

		  Texture tex = new Texture();
		  tex.path = path;

		  boolean ok = false;
		  //Check
		  try
		  {
		    if (tex.load(path, 0, 0, null, null) > 0) ok = true;
		  } catch (Exception ex)
		  {
		  }
		  //Load fail 
		  if (!ok)
		  {
		     return null;
		  }

		  //Add texture
		  textures.addElement(tex);

		  return tex;
	  }
	  
	  public static Texture loadWithFlag(String path, boolean centered)
	  {
	     return tryLoadTexture(path, 0, 0, null, null);
	  }

	 //Find previous texture
	  private static Texture find(String path)
	  {
	    int len = textures.size();
	    
	    for (int i = 0; i < len; i++)
	    {
	      if (((Texture)textures.elementAt(i)).path.equals(path))
	      {
	        return (Texture)textures.elementAt(i);
	      }
	    }
	    
	    return null;
	  }

  public static void remove(Texture texture)
  {
    int len = textures.size();
    
    for (int i = 0; i < len; i++) 
    {
      // Matches by reference rather than by path, and removes only the first match.
      if ((Texture)textures.elementAt(i) == texture) 
      {
        textures.removeElementAt(i);
        return;
      }
    }
  }

  public static void clearAll()
  {
    System.out.println("CLEAR TEXTURES !!!");
    
    // Walks from the end; entries are released, not removed.
    for (int i = textures.size() - 1; i >= 0; i--) {
      ((Texture)textures.elementAt(i)).release();
    }
  }
}
