/*
 * Wraps one MIDP Graphics, stored by setGraphics, behind static drawing calls, so setGraphics must
 * run before any of them. Texture draws first restore a released texture by reloading it from its
 * path, then draw its image. scaleImage is the bilinear resize that Texture uses to build its
 * slices.
 */
package dormerix.render;

import dormerix.system.Application;
import dormerix.system.MainCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Renderer 
{
	private static Graphics graphics = null;

	public static void setGraphics(Graphics g)
	{
		graphics = g;
	}
	
	public static void flush()
	{
		 ((MainCanvas)Application.canvas).flushScreen();
	}
	
	public static void setColor(int color)
	{
		graphics.setColor(color);
	}
	
	public static void fillRect(int x, int y, int w, int h)
	{
		graphics.fillRect(x, y, w, h);
	}
	
	public static void fillRectWithColor(int color, int x, int y, int w, int h)
	{
		graphics.setColor(color);
		graphics.fillRect(x, y, w, h);
	}
	
	/**
	 * Draws text centred on x, with its top at y, in the current colour.
	 */
	public static void drawString(String text, int x, int y)
	{
		graphics.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
	}
	
	public static void setClip(int x, int y, int w, int h)
	{
		graphics.setClip(x, y, w, h);
	}
	
	public static void drawImage(Texture texture, int x, int y, int anchor)
	{
		// Drawing reads texture.image, so a texture emptied by release is reloaded here on demand.
		if(texture.isReleased())
 		{
 			texture.restore();
 		}
		
		graphics.drawImage(texture.image, x, y, anchor);
	}
	
	public static void drawRegion(Texture src_image, int x_src, int y_src ,
	            int width, int height, int transform, int x_dest,
	            int y_dest, int anchor)
	{
		if(src_image.isReleased())
 		{
 			src_image.restore();
 		}
		
		graphics.drawRegion(src_image.image, x_src, y_src, width, height, 0, x_dest, y_dest, 0);
	}
	
	public static void drawScaledRegion(Texture texture, float x, float y, float offsetX, float offsetY, float scaleX, float scaleY)
	{
		// A null texture, such as the result of a failed TextureCache load, is skipped without
		// drawing.
		if (texture == null) 
		{
			return;
        }
		if(texture.isReleased())
 		{
 			texture.restore();
 		}
		
		// Both margins are zero, so the region is the whole texture, drawn at (x, y) with no
		// transform and anchor 0, which MIDP treats as top-left.
		float clipL = texture.getWidth() * (0.0F);
		float clipR = texture.getWidth() - clipL;
		float clipU = texture.getHeight() * (0.0F);
		float clipD = texture.getHeight() - clipU;
		
		graphics.drawRegion(texture.image, (int)clipL, (int)clipU, (int)clipR, (int)clipD, 0, (int)x, (int)y, 0);
	}
	
	public static Image createScaledImage(Image image, int width, int height)
	  {
	    return scaleImage(image, width, height, true);
	  }
	  
	private static Image scaleImage(Image image, int d_width, int d_height, boolean grayscale)
	{
	    int[] d_pixels = new int[d_width * d_height];
	    int[] s_pixels = new int[image.getWidth() * image.getHeight()];
	    // When the sizes already match, the source image itself is returned; if getRGB throws,
	    // null is returned.
	    if ((image.getWidth() == d_width) && (image.getHeight() == d_height)) 
	    {
	      return image;
	    }
	    try
	    {
	      image.getRGB(s_pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
	    }
	    catch (Exception e)
	    {
	      return null;
	    }
	    int s_width = image.getWidth();
	    int s_height = image.getHeight();
	    // Coordinates are fixed point with 12 fractional bits, so 4096 is one pixel. For a
	    // 100-pixel row scaled to 30, x_ratio is 409600 / 30 = 13653, so destination x 1 maps to
	    // source 3.33: x1 is 3 * 4096, tx is 1365 and divX is 2731.
	    int scaleMultiplier = 4096;
	    long x_ratio = s_width * scaleMultiplier / d_width;
	    long y_ratio = s_height * scaleMultiplier / d_height;
	    for (int x = 0; x < d_width; x++) 
	    {
	      for (int y = 0; y < d_height; y++)
	      {
	        long dx = x * x_ratio;
	        long dy = y * y_ratio;
	        
	        // Dividing and then shifting drops the fraction, leaving x1 and y1 on whole source
	        // pixels; tx and ty are the fractional parts used as weights.
	        long x1 = dx / scaleMultiplier << 12;
	        long y1 = dy / scaleMultiplier << 12;
	        long tx = dx - x1;
	        long ty = dy - y1;
	        long divX = scaleMultiplier - tx;
	        long divY = scaleMultiplier - ty;
	        
	        // At the last row or column the neighbour is the pixel itself, which keeps the index
	        // inside s_pixels.
	        long x2 = x1 + scaleMultiplier >= s_width * scaleMultiplier ? x1 : x1 + scaleMultiplier;
	        long y2 = y1 + scaleMultiplier >= s_height * scaleMultiplier ? y1 : y1 + scaleMultiplier;
	        
	        // Channels are taken from the low, middle and high bytes and written back into the
	        // same byte positions, so their order is preserved. Alpha comes from the top-left
	        // sample only, and the signed shift by 24 and the shift back restore the same top
	        // byte.
	        long s_r11 = s_pixels[((int)((x1 + y1 * s_width) / scaleMultiplier))] & 0xFF;
	        long s_g11 = s_pixels[((int)((x1 + y1 * s_width) / scaleMultiplier))] >> 8 & 0xFF;
	        long s_b11 = s_pixels[((int)((x1 + y1 * s_width) / scaleMultiplier))] >> 16 & 0xFF;
	        long alpha = s_pixels[((int)((x1 + y1 * s_width) / scaleMultiplier))] >> 24;
	        
	        long s_r12 = s_pixels[((int)((x2 + y1 * s_width) / scaleMultiplier))] & 0xFF;
	        long s_g12 = s_pixels[((int)((x2 + y1 * s_width) / scaleMultiplier))] >> 8 & 0xFF;
	        long s_b12 = s_pixels[((int)((x2 + y1 * s_width) / scaleMultiplier))] >> 16 & 0xFF;
	        
	        long s_r22 = s_pixels[((int)((x2 + y2 * s_width) / scaleMultiplier))] & 0xFF;
	        long s_g22 = s_pixels[((int)((x2 + y2 * s_width) / scaleMultiplier))] >> 8 & 0xFF;
	        long s_b22 = s_pixels[((int)((x2 + y2 * s_width) / scaleMultiplier))] >> 16 & 0xFF;
	        
	        long s_r21 = s_pixels[((int)((x1 + y2 * s_width) / scaleMultiplier))] & 0xFF;
	        long s_g21 = s_pixels[((int)((x1 + y2 * s_width) / scaleMultiplier))] >> 8 & 0xFF;
	        long s_b21 = s_pixels[((int)((x1 + y2 * s_width) / scaleMultiplier))] >> 16 & 0xFF;
	        
	        // Each channel is blended horizontally along the upper and lower rows, and the two
	        // results are blended vertically when the pixel is written.
	        long fr1 = (s_r11 * divX + s_r12 * tx) / scaleMultiplier;
	        long fg1 = (s_g11 * divX + s_g12 * tx) / scaleMultiplier;
	        long fb1 = (s_b11 * divX + s_b12 * tx) / scaleMultiplier;
	        
	        long fr2 = (s_r21 * divX + s_r22 * tx) / scaleMultiplier;
	        long fg2 = (s_g21 * divX + s_g22 * tx) / scaleMultiplier;
	        long fb2 = (s_b21 * divX + s_b22 * tx) / scaleMultiplier;
	        
	        d_pixels[(x + y * d_width)] = ((int)((fr1 * divY + fr2 * ty) / scaleMultiplier) + ((int)((fg1 * divY + fg2 * ty) / scaleMultiplier) << 8) + ((int)((fb1 * divY + fb2 * ty) / scaleMultiplier) << 16) + ((int)alpha << 24));
	      }
	    }
	    // The new image keeps its alpha channel (processAlpha true).
	    return Image.createRGBImage(d_pixels, d_width, d_height, true);
	}
}
