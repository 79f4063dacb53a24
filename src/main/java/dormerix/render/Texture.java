/*
 * Holds one loaded image together with the path and slice settings needed to load it again. load
 * keeps the image, copies its pixels when sliceWidth is positive, or builds resized slices when
 * only sliceHeight is positive. release drops the image data but keeps path and sizes. restore
 * calls load with the stored settings, which Renderer does when isReleased reports true.
 */
package dormerix.render;

import javax.microedition.lcdui.Image;

public final class Texture 
{
	public String path;
	public Image image = null;
	private Image[] slices;
    private int[] pixels = null;
    
    private int width;
    private int height;
    private int sliceWidth;
    private int sliceHeight;
    
    private int[] sliceWidths;
    private int[] sliceHeights;
    
    private static int budget = 10;
    
    public static void reset(int f, int i)
    {
      budget = 0;
    }
    
	public Texture()
	{
		this.path = "";
		this.image = null;
		this.slices = null;
        this.pixels = null;
	}

	/**
	 * Returns 1 on success and 0 when the image can't be created. path is not stored here, so
	 * callers that rely on restore must set the path field themselves.
	 */
	public final int load(String path, int sliceWidth, int sliceHeight, int[] sliceWidths, int[] sliceHeights)
    {
         Image image = null;
         
         try 
         {
        	 image = Image.createImage(path);
        	 
         } catch (Exception ex) 
         {
        	 ex.printStackTrace();
        	 System.out.println("EXCEPTION: Image.createImage !!!" + path);
        	 return 0;
         }
         
         if (image == null) 
         {
        	 System.out.println("EXCEPTION: Image.createImage !!!" + path);
        	 return 0;
         }
         
         this.width = image.getWidth();
         this.height = image.getHeight();
         this.sliceWidth =sliceWidth;
         this.sliceHeight = sliceHeight;
         
         if(sliceWidth > 0)
         {
                // Pixels are copied only once; a later load keeps the earlier array.
                if(this.pixels == null)
                {
                       this.pixels = new int[this.width * this.height];
                       image.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
                }
         }
         else if(sliceHeight > 0)
         {
             this.createSlices(image, sliceWidths, sliceHeights);
         }
         else
         {
                this.image = image;
         }
         
         return 1;
	}
	
	/**
	 * Runs once per texture, since existing slices cause an early return. Sizes of zero or less
	 * are raised to 1 in the caller's arrays, so the stored sizes are those of the slices actually
	 * built.
	 */
	private void createSlices(Image data, int[] widths, int[] heights)
	  {
        if (this.slices != null) 
        {
           return;
        }
        
        this.slices = new Image[widths.length];
        
        if (this.sliceWidths == null) 
        {
           this.sliceWidths = new int[widths.length];
           this.sliceHeights = new int[heights.length];
        }
        
        for (int i = 0; i < widths.length; i++) 
        {
            //Check resize
            if (widths[i] <= 0) 
            {
            	widths[i] = 1;
            }
            if (heights[i] <= 0) 
            {
            	heights[i] = 1;
            }
            //Resized
            this.slices[i] = Renderer.createScaledImage(data, widths[i], heights[i]);
            
            this.sliceWidths[i] = widths[i];
            this.sliceHeights[i] = heights[i];
        }
	  }
	
	public final int getWidth()
    {
       return this.width;
    }

    public final int getHeight()
    {
       return this.height;
    }
    
    public final void release()
	  {
		    // Path, dimensions and slice settings are kept so that restore can reload the texture.
		    this.image = null;
		    if (this.slices != null) 
		    {
		      for (int i = 0; i < this.slices.length; i++) {
		        this.slices[i] = null;
		      }
		    }
		    this.slices = null;
		    this.pixels = null;
	  }

    public final boolean isReleased()
    {
        if (this.image == null && this.slices == null)
        {
               return true;
        }
        
        return false;
    }
    
    public final void restore()
	{
		System.out.println(new StringBuffer().append("Restore ").append(this.path).append(" ...").toString());
		this.load(this.path, this.sliceWidth, this.sliceHeight, this.sliceWidths, this.sliceHeights);
	}
}
