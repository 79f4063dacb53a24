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
     final void insertPoint(float time, float value)
     {
         if ( time < 0.0F || time > 1.0F )
         {
           return;
         }

         for ( int i = 0; i < points.size(); i++ )
         {
            if ( ( ( Keyframe )points.elementAt( i ) ).x == time )
            {
              return;
            }

            if ( ( ( Keyframe )points.elementAt( i ) ).x > time )
            {
                points.insertElementAt( new Keyframe( time, value ), i );
                return;
            }
         }

         points.addElement( new Keyframe( time, value ) );
     }
}
