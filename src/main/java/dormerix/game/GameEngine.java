/*
 * Runs one level of play from static state shared with the scenes. startLevel loads the
 * backgrounds and builds the track: mode 2 has no player, and other modes get a new Mummy placed
 * by restartLevel. update is then called each frame with the elapsed milliseconds. It pauses the
 * scene under overlays, moves the player, extends or trims the track, eases the camera, and ends a
 * run through a countdown that swaps in a result or score scene. render tiles the background and
 * draws the track layers, so startLevel must have run before it.
 */
package dormerix.game;

import dormerix.render.Texture;
import dormerix.screens.ResultScene;
import dormerix.screens.ResultSceneAlt;
import dormerix.screens.ScoreScene;
import dormerix.screens.ScoreSceneAlt;

public final class GameEngine 
{
	  /** World y grows downward; false mirrors every vertical offset and test. */
	  public static boolean yDown = true;
	  /** The screen is taller than wide, so the view is turned a quarter. */
	  public static boolean rotated = true;

	  /**
	   * Indexed by level * 6 + stage, so the 18 entries cover levels 0 to 2 with stages 0 to 5; a
	   * total at or above this value earns two stars.
	   */
	  private static int[] twoStarScores = { 305, 305, 360, 410, 400, 400, 380, 330, 390, 420, 450, 440, 520, 520, 570, 590, 690, 940 };

	  /**
	   * Same indexing; a total at or above this value earns three stars, and it is checked before
	   * the two-star table.
	   */
	  private static int[] threeStarScores = { 345, 345, 400, 450, 440, 440, 420, 370, 430, 460, 490, 480, 550, 550, 600, 620, 720, 970 };

	  public static int frameDelta;

	  public static float offsetX = 0.0F;
	  public static float offsetY = 0.0F;
	  public static float scale = 1.0F;

	  public static boolean paused = false;

	  /** Milliseconds of the run so far, paused time left out. */
	  protected static int runTime = 0;

	  private static int ticks = 0;

	  public static Track track = null;
	  public static Mummy player = null;

	  /**
	   * Where the camera heads: targetX follows the player, and targetY follows the top of the
	   * track node under it.
	   */
	  private static float targetX;
	  private static float targetY;
	  public static float cameraX;
	  public static float cameraY;

	  /**
	   * View radius, eased toward targetRadius at radiusSpeed units per second when growing and
	   * five times faster when shrinking; at radiusSpeed 40 and dt 50 it grows by 2 units or
	   * shrinks by 10.
	   */
	  private static float currentRadius;
	  private static float targetRadius;
	  private static float radiusSpeed;

	  /**
	   * update and render do nothing while this is false; the end of the finish countdown clears
	   * it.
	   */
	  public static boolean running = false;
	  /**
	   * finishing starts a countdown of finishTimer milliseconds; finishResult 1 ends it in the
	   * win branch and -1 in the loss branch.
	   */
	  private static boolean finishing = false;
	  private static int finishTimer = 0;
	  private static int finishResult = 0;

	  public static int level = 0;
	  /**
	   * Mode 2 builds a track with no player; mode 0 closes the track and finishes past its end;
	   * mode 1 keeps extending the track.
	   */
	  public static int mode = 2;
	  public static int stage = -1;

	  private static Texture[] backgrounds = null;

	  /**
	   * Player time is divided by speedFactor near the end of a mode 0 track, and speedFactor
	   * eases toward targetSpeedFactor by 1 per second.
	   */
	  private static float speedFactor = 1.0F;
	  private static float targetSpeedFactor = 1.0F;

	  public static void updateLayout()
	  {
	    rotated = dormerix.core.ScreenInfo.height > dormerix.core.ScreenInfo.width;
	    if (!rotated)
	    {
	      scale = (dormerix.core.ScreenInfo.width / 800.0F);
	      float y = dormerix.core.ScreenInfo.height / 480.0F;
	      scale = scale < y ? scale : y;
	      scale = 0.4F;
	      // With scale 0.4 on an 800 by 480 screen, offsetX is (800 - 320) / 2 = 240 and offsetY
	      // is (480 - 192) / 2 = 144.
	      offsetX = (dormerix.core.ScreenInfo.width - 800.0F * scale) / 2.0F;
	      offsetY = (dormerix.core.ScreenInfo.height - 480.0F * scale) / 2.0F;
	    }
	    else
	    {
	      scale = (dormerix.core.ScreenInfo.height / 800.0F);
	      float x = dormerix.core.ScreenInfo.width / 480.0F;
	      scale = scale < x ? scale : x;
	      scale = 0.4F;
	      offsetY = (dormerix.core.ScreenInfo.height - 800.0F * scale) / 2.0F;
	      offsetX = (dormerix.core.ScreenInfo.width - 480.0F * scale) / 2.0F;
	    }
	  }

	  public static void startLevel()
	  {
	    Track.initPools();
	    TileSpec.loadLevelImages(level);
	    backgrounds = new Texture[2];
	    // Level 0 loads /gameplay/lvl1_bg_up.png and /gameplay/lvl1_bg_down.png; a file that fails
	    // to load leaves a null entry.
	    backgrounds[0] = dormerix.render.TextureCache.loadByName(new StringBuffer().append("/gameplay/lvl").append(level + 1).append("_bg_up.png").toString());
	    backgrounds[1] = dormerix.render.TextureCache.loadByName(new StringBuffer().append("/gameplay/lvl").append(level + 1).append("_bg_down.png").toString());

	    if (mode != 2)
	    {
	      player = new Mummy();
	      player.initialize();
	      targetX = (targetY = 0.0F);
	      cameraX = targetX;
	      cameraY = targetY;
	      runTime = 0;

	      System.out.println("CGEngine.Step2 -> RestartLevel()...");
	      restartLevel();
	    }
	    else
	    {
	      // Mode 2: five type-0 nodes come before the generated fragment, and the camera is placed
	      // at x 1000 on top of the node found there.
	      track = new Track();

	      for (int i = 0; i < 5; i++) {
	        track.appendNode(0);
	      }

	      System.out.println("CGEngine.Step2 -> m_Track.GenerateFragment()...");
	      track.loadLevel();
	      targetX = 1000.0F;

	      int n = track.indexAt(targetX);
	      targetY = track.getNode(n).getTopY();
	      cameraX = targetX;
	      cameraY = targetY;
	      currentRadius = 250.0F;
	      targetRadius = 250.0F;
	      radiusSpeed = 40.0F;
	      paused = false;
	      ticks = 0;

	      dormerix.core.ScreenInfo.setupDemoView();
	      dormerix.core.ScreenInfo.refreshView();
	    }

	    speedFactor = 1.0F;
	    targetSpeedFactor = 1.0F;
	  }

	  private static void restartLevel()
	  {
	    // Starts a fresh track with four type-0 nodes before the generated fragment, then clears
	    // the score and finish state so nothing carries over from the previous run.
	    track = new Track();
	    for ( int i = 0; i < 4; i++ )
	        track.appendNode( 0 );

	    System.out.println( "CGEngine.RestartLevel -> m_Track.GenerateFragment()..." );
	    track.loadLevel();

	    if ( mode == 0 )
	    {
	      // Mode 0 closes the track with one type-5 node and ten type-6 nodes after totalLength is
	      // updated; update measures its slowdown, radius, camera clamp and finish against
	      // totalLength.
	      track.updateTotalLength();
	      track.appendNode( 5 );
	      for ( int i = 0; i < 10; i++ )
	        track.appendNode( 6 );
	    }

	    player.reset( 1000.0F );

	    // The camera starts at x 500, at 50 less than the first node's top y.
	    targetX = 500.0F;
	    targetY = track.getNode( 0 ).getTopY() - 50.0F;
	    cameraX = targetX;
	    cameraY = targetY;
	    currentRadius = 350.0F;
	    targetRadius = 350.0F;
	    radiusSpeed = 40.0F;
	    paused = false;
	    ticks = 0;
	    dormerix.core.ScreenInfo.setupGameView();
	    dormerix.core.ScreenInfo.refreshView();
	    Score.meters = 0;
	    Score.coins = 0;
	    Score.canUnlock = true;
	    finishing = false;
	    finishTimer = 0;
	    finishResult = 0;
	    speedFactor = 1.0F;
	    targetSpeedFactor = 1.0F;
	  }

	  /**
	   * dt is in milliseconds; all rates below are per second. frameDelta stays 0 while stopped
	   * or paused.
	   */
	  public static void update(int dt)
	  {
	    if ( !running )
	    {
	      frameDelta = 0;

	      return;
	    }

	    if ( paused )
	    {
	      frameDelta = 0;

	      return;
	    }

	    // runTime grows only past the two early returns, so the 1000 ms overlay checks below count
	    // only unpaused play.
	    runTime += dt;

	    frameDelta = dt;

	    // Once runTime reaches 1000 under one of these conditions, the current scene is paused
	    // and an overlay is set above it.
	    if ( ( mode == 1 ) && ( CareerProgress.levelWinPending ) && ( runTime >= 1000 ) )
	    {
	      dormerix.scene.SceneManager.getCurrent().paused = true;
	      // Non-rotated layouts get the A scene and rotated ones the B or Alt scene; setParent
	      // links the overlay to the scene it pauses.
	      if ( !rotated )
	      {
	        dormerix.scene.SceneManager.setOverlay( new dormerix.screens.LevelWinSceneA() );

	        dormerix.scene.SceneManager.getOverlay().setParent( dormerix.scene.SceneManager.getCurrent() );
	      }
	      else
	      {
	        dormerix.scene.SceneManager.setOverlay( new dormerix.screens.LevelWinSceneB() );

	        dormerix.scene.SceneManager.getOverlay().setParent( dormerix.scene.SceneManager.getCurrent() );
	      }

	    }
	    else if ( ( mode == 0 ) && ( level == 0 ) && ( stage == 0 ) && ( CareerProgress.levelFailPending ) && ( runTime >= 1000 ) )
	    {
	      dormerix.scene.SceneManager.getCurrent().paused = true;
	      if ( !rotated )
	      {
	        dormerix.scene.SceneManager.setOverlay( new dormerix.screens.LevelFailSceneA() );

	        dormerix.scene.SceneManager.getOverlay().setParent( dormerix.scene.SceneManager.getCurrent() );
	      }
	      else
	      {
	        dormerix.scene.SceneManager.setOverlay( new dormerix.screens.LevelFailSceneB() );

	        dormerix.scene.SceneManager.getOverlay().setParent( dormerix.scene.SceneManager.getCurrent() );
	      }

	    }
	    else if ( ( mode == 0 ) && ( level == 0 ) && ( stage == 2 ) && ( CareerProgress.shopPending ) && ( runTime >= 1000 ) )
	    {
	      dormerix.scene.SceneManager.getCurrent().paused = true;
	      if ( !rotated )
	      {
	        dormerix.scene.SceneManager.setOverlay( new dormerix.screens.ShopSceneA() );

	        dormerix.scene.SceneManager.getOverlay().setParent( dormerix.scene.SceneManager.getCurrent() );
	      }
	      else
	      {
	        dormerix.scene.SceneManager.setOverlay( new dormerix.screens.ShopSceneB() );

	        dormerix.scene.SceneManager.getOverlay().setParent( dormerix.scene.SceneManager.getCurrent() );
	      }

	    }
	    else if ( ( mode == 0 ) && ( level == 0 ) && ( stage == 3 ) && ( CareerProgress.tutorialPending ) && ( runTime >= 1000 ) )
	    {
	      dormerix.scene.SceneManager.getCurrent().paused = true;
	      if ( !rotated )
	      {
	        dormerix.scene.SceneManager.setOverlay( new dormerix.screens.TutorialScene() );

	        dormerix.scene.SceneManager.getOverlay().setParent( dormerix.scene.SceneManager.getCurrent() );
	      }
	      else
	      {
	        dormerix.scene.SceneManager.setOverlay( new dormerix.screens.TutorialSceneAlt() );

	        dormerix.scene.SceneManager.getOverlay().setParent( dormerix.scene.SceneManager.getCurrent() );
	      }

	    }

	    // Mode 2 builds a track with no player, so there is nothing to move.
	    if ( ( track != null ) && ( player != null ) )
	    {
	      int d = dt;

	      if ( ( mode == 0 ) && ( player.distance + 1000.0F > track.totalLength ) )
	      {
	        // Between 1000 and 350 units before totalLength the target factor is 2, which halves
	        // player time; in the last 350 and beyond it is 1 again. Stepping from 1 toward 2 with
	        // dt 50 gives speedFactor 1.05 and d = (int)(50 / 1.05) = 47.
	        if ( player.distance + 350.0F > track.totalLength )
	          targetSpeedFactor = 1.0F;
	        else
	          targetSpeedFactor = 2.0F;
	        if ( targetSpeedFactor > speedFactor )
	        {
	          speedFactor += 1.0F * dt / 1000.0F;
	          if ( speedFactor > targetSpeedFactor )
	            speedFactor = targetSpeedFactor;
	        }
	        else if ( targetSpeedFactor < speedFactor )
	        {
	          speedFactor -= 1.0F * dt / 1000.0F;
	          if ( speedFactor < targetSpeedFactor )
	            speedFactor = targetSpeedFactor;
	        }
	        d = (int)(dt / speedFactor);
	      }

	      ticks += 1;

	      if ( ( mode == 0 ) && ( running ) )
	      {
	        // Past totalLength + 600 the player stops updating, and a 1000 ms countdown to the win
	        // branch starts once.
	        if ( player.distance > track.totalLength + 600.0F )
	        {
	          if ( !finishing )
	          {
	            finishing = true;
	            finishTimer = 1000;
	            finishResult = 1;
	          }
	        }
	        else player.update(d);
	      }
	      else {
	        player.update(d);
	      }

	      // The int cast applies before the division: distance 12345.6 gives 12345 / 100 = 123
	      // meters.
	      Score.meters = (int) player.distance / 100;

	      targetX = player.distance - 200.0F;

	      int nodeIndex = track.indexAt(targetX);
	      // In mode 1, more track is generated once fewer than 10 nodes lie beyond the camera
	      // node, for example at node 21 of 30.
	      if ( ( mode == 1 ) && ( running ) && ( nodeIndex + 10 > track.getNodeCount() ) )
	        track.loadLevel();

	      // Trimming shifts node indices, so the camera node is looked up again before getNode
	      // uses it.
	      if ( nodeIndex > 20 )
	      {
	        track.trimNodes( 10 );
	        nodeIndex = track.indexAt( targetX );
	      }

	      track.updateEffects( targetX );
	      track.checkEffectHit( d );

	      targetY = track.getNode( nodeIndex ).getTopY() - 50.0F;
	      cameraX = targetX;

	      // cameraY moves toward targetY at 400 units per second without overshooting; dt 50 moves
	      // it 20 units.
	      if ( cameraY < targetY )
	      {
	        cameraY += 400.0F * dt / 1000.0F;
	        if ( cameraY > targetY )
	          cameraY = targetY;
	      }
	      else if ( cameraY > targetY )
	      {
	        cameraY -= 400.0F * dt / 1000.0F;
	        if ( cameraY < targetY )
	          cameraY = targetY;
	      }

	      // The radius grows with speed: at speed equal to Mummy.baseSpeed the target is 350 + 100
	      // = 450, and near the end of a mode 0 track it is held at 350.
	      targetRadius = ( 350.0F + player.speed / Mummy.baseSpeed * 100.0F );
	      if ( ( mode == 0 ) && ( player.distance + 1000.0F > track.totalLength ) )
	      {
	        targetRadius = 350.0F;
	      }

	      if ( currentRadius < targetRadius )
	      {
	        float dr = radiusSpeed * dt / 1000.0F;
	        currentRadius += dr;
	        if ( currentRadius > targetRadius )
	          currentRadius = targetRadius;
	      }
	      else if ( currentRadius > targetRadius )
	      {
	        float dr = radiusSpeed * dt / 1000.0F;
	        currentRadius -= 5.0F * dr;
	        if ( currentRadius < targetRadius )
	          currentRadius = targetRadius;
	      }

	      if ( ( running ) && ( finishing ) && ( finishTimer > 0 ) )
	      {
	        // When the countdown reaches zero the run stops, and a new current scene is set
	        // according to finishResult.
	        finishTimer -= dt;
	        if ( finishTimer <= 0 )
	        {
	          finishTimer = 0;
	          running = false;

	          // Loss: mode 0 ends the win streak and shows the result scene with 0 stars. Mode 1
	          // clears the scene and overlay and shows a score of meters + 10 * coins; for
	          // example, 250 meters and 12 coins give 370.
	          if ( finishResult < 0 )
	          {
	            if ( mode == 0 )
	            {
	              Achievements.winStreak = 0;

	              if ( !rotated )
	              {
	                dormerix.scene.SceneManager.setCurrent(new ResultScene(0));
	              }
	              else
	              {
	                dormerix.scene.SceneManager.setCurrent(new ResultSceneAlt(0));
	              }

	            }
	            else if ( mode == 1 )
	            {
	              dormerix.scene.SceneManager.setCurrent(null);
	              dormerix.scene.SceneManager.setOverlay(null);
	              int score = Score.meters + Score.coins * 10;

	              if ( !rotated )
	              {
	                dormerix.scene.SceneManager.setCurrent(new ScoreScene(score));
	              }
	              else
	              {
	                dormerix.scene.SceneManager.setCurrent(new ScoreSceneAlt(score));
	              }
	            }
	          }
	          else
	          {
	            // A win raises the streak only when Score.canUnlock is set, and the third win in a
	            // row unlocks achievement 4.
	            if ( Score.canUnlock )
	            {
	              Achievements.winStreak += 1;
	              if ( Achievements.winStreak >= 3) Achievements.unlock(4);
	           }

	            // Level 1, stage 2 gives index 8, with thresholds 390 and 430; a total of 400
	            // earns two stars, and anything under 390 earns one.
	            int levelIndex = level * 6 + stage;
	            int totalScore = Score.meters + 10 * Score.coins;
	            int stars = 1;
	            if ( totalScore >= threeStarScores[levelIndex])
	            {
	              stars = 3;
	           }else if ( totalScore >= twoStarScores[levelIndex])
	           {
	              stars = 2;
	           }
	            if ( !rotated )
	            {
	              dormerix.scene.SceneManager.setCurrent(new ResultScene(stars));
	            }
	            else
	            {
	              dormerix.scene.SceneManager.setCurrent(new ResultSceneAlt(stars));
	            }
	          }
	        }
	      }
	    }
	  }

	  public static void render()
	  {
	    if ( !running )
	    {
	      return;
	    }

	    // Tiles backgrounds[0] across the width, or down the height when rotated, stepping by the
	    // texture size: width 800 with a 300-wide texture draws at 0, 300 and 600.
	    if ( !rotated )
	    {
	      for ( int xOffset = 0; xOffset < dormerix.core.ScreenInfo.width; xOffset += backgrounds[0].getWidth() )
	      {
	        dormerix.render.Renderer.drawScaledRegion(backgrounds[0], xOffset, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F);
	      }

	    }
	    else
	    {
	      for ( int yOffset = 0; yOffset < dormerix.core.ScreenInfo.height; yOffset += backgrounds[0].getHeight() )
	      {
	        dormerix.render.Renderer.drawScaledRegion(backgrounds[0], 0.0F, yOffset, 0.0F, 0.0F, 1.0F, 1.0F);
	      }

	    }

	    if ( track == null )
	    {
	      return;
	    }

	    // In mode 0 the view stops 750 units before totalLength. This writes the camera during
	    // render, and update sets it again from the player on the next frame.
	    if ( ( mode == 0 ) && ( running ) && ( targetX + 750.0F > track.totalLength ) )
	    {
	      targetX = track.totalLength - 750.0F;
	      cameraX = targetX;
	    }

	    // Call order sets layering; later calls draw over earlier ones, so the player sits between
	    // drawEffects and drawHighEffects.
	    track.drawFarEffects( cameraX );
	    track.drawNodes( 0, cameraX );
	    track.drawMediumEffects( cameraX );
	    track.drawEffects( cameraX );

	    if ( player != null )
	    {
	      player.render();
	    }

	    track.drawHighEffects( cameraX );

	    // Decorations appear only once the camera is within 1000 units of the end of a mode 0
	    // track.
	    if ( ( mode == 0 ) && ( running ) && ( cameraX + 1000.0F > track.totalLength ) )
	    {
	      track.drawDecorations( cameraX );
	    }
	  }

	  /**
	   * Starts a 2000 ms countdown into the loss branch of update. Whichever of this call and the
	   * win check in update comes first sets the result; the other is ignored while finishing is
	   * true.
	   */
	  public static void triggerFinish(boolean win)
	  {
	    if ( !finishing )
	    {
	      finishing = true;
	      finishTimer = 2000;
	      finishResult = -1;
	    }
	  }
}
