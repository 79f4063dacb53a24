package dormerix.game;

import dormerix.util.Keyframe;

import java.util.Vector;

public final class KeyPoints 
{
	 Vector points = new Vector();
     Vector samples = new Vector();

     /**
      * Times outside 0 to 1 and times already present are ignored. A new point goes in front of
      * the first later time, or last when there is none, so points stay sorted by time.
      */
     final void insertPoint(float t_k, float r_k)
     {
         Keyframe keyframe;

         if ( t_k < 0.0F || t_k > 1.0F )
         {
           return;
         }

         for ( int i = 0; i < points.size(); i++ )
         {
            if ( ( ( Keyframe )points.elementAt( i ) ).x == t_k )
            {
              return;
            }

            if ( ( ( Keyframe )points.elementAt( i ) ).x > t_k )
            {
                keyframe = new Keyframe( t_k, r_k );
                points.insertElementAt( keyframe, i );
                return;
            }
         }

         points.addElement( new Keyframe( t_k, r_k ) );
     }
}
