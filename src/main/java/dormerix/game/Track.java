/*
 * Builds and draws a scrolling track of Nodes laid end to end, and four lists of Obstacles placed
 * from Level data. loadLevel picks a random loaded Level. It appends that Level's pieces after the
 * current last node and spawns its items, obstacles and bonuses, all shifted by the X where those
 * pieces begin. Nodes and Obstacles come from static pools that initPools must create before any
 * Track use. trimNodes sends removed nodes back to the pool, and updateEffects sends obstacles
 * that fall far enough behind the player back to theirs. checkEffectHit moves the main list and
 * tests for collisions, and the draw methods render only what lies near a given X.
 */
package dormerix.game;

import dormerix.util.Timer;
import dormerix.render.Renderer;
import java.util.Vector;

public final class Track {
    private static Vector nodePool;      // Holds recycled Nodes
    private static Vector effectPool;    // Holds recycled Obstacles
    /**
     * Forward distance limit shared by all four draw methods.
     */
    private static float viewRange = 1000.0f;
    
    /**
     * Kept in increasing worldX order, because appendNode always places a new node at the end X of
     * the last one.
     */
    private Vector nodes = null;
    /**
     * Items from the Level, spawned with 0; this is the only list that checkEffectHit moves and
     * tests for collisions.
     */
    private Vector effects = null;
    /**
     * Obstacles other than ids 16 and 17, spawned with -10 and drawn with 0.9.
     */
    private Vector mediumEffects = null;
    /**
     * Obstacles with ids 16 and 17, spawned with -50, drawn with 0.8 and kept until 5000 behind
     * the player.
     */
    private Vector farEffects = null;
    /**
     * Bonuses, spawned with 25 and drawn with 1.1.
     */
    private Vector highEffects = null;

    /**
     * Set only by updateTotalLength, so it lags behind after appendNode or loadLevel until that
     * method is called again.
     */
    public float totalLength;

    public static void initPools() {
        nodePool = new Vector();
        for (int i = 0; i < 32; i++) {
            nodePool.addElement(new Node());
        }
        effectPool = new Vector();
        for (int i = 0; i < 32; i++) {
            effectPool.addElement(new Obstacle());
        }
    }

    /**
     * Takes from the front of the pool and resets every field, so a reused node carries nothing
     * over. When the pool is empty it allocates a new Node.
     */
    private static Node acquireNode() {
        Node o;
        if (nodePool.size() > 0) {
            o = (Node) nodePool.elementAt(0);
            nodePool.removeElementAt(0);
            o.kind = 0;
            o.decorIndex = 0;
            o.worldX = 0;
            o.worldY = 0;
            return o;
        }
        return new Node();
    }

    /**
     * Unlike acquireNode, this resets nothing; every caller in this class calls spawn on the
     * result straight away.
     */
    private static Obstacle acquireEffect() {
        Obstacle o;
        if (effectPool.size() > 0) {
            o = (Obstacle) effectPool.elementAt(0);
            effectPool.removeElementAt(0);
            return o;
        }
        return new Obstacle();
    }

    private static void releaseEffect(Obstacle e) {
        // The pool is capped at 32, and extra obstacles are simply dropped.
        if (effectPool.size() < 32) {
            effectPool.addElement(e);
        }
    }

    public Track() {
        this.nodes = new Vector();
        this.effects = new Vector();
        this.mediumEffects = new Vector();
        this.farEffects = new Vector();
        this.highEffects = new Vector();
    }

    // kind -> id of the piece kind to add to the track.
    public final void appendNode(int kind) {
        int nodeCount;
        // The first node is always placed at (0, 256). Kinds 5 and 6 become piece kind 1 while
        // keeping 5 or 6 as their decorIndex, and any other kind uses its own value for both
        // fields.
        if ((nodeCount = this.nodes.size()) == 0) {
            Node n = acquireNode();
            if (kind == 5) {
                n.kind = 1;
                n.decorIndex = 5;
            } else if (kind == 6) {
                n.kind = 1;
                n.decorIndex = 6;
            } else {
                n.kind = kind;
                n.decorIndex = kind;
            }
            n.worldX = 0;
            n.worldY = 256;
            this.nodes.addElement(n);
            return;
        }
        Node prev = (Node) this.nodes.elementAt(nodeCount - 1);
        Node n = acquireNode();
        // For later nodes, kinds 5 and 6 become piece kind 1 with decoration 0 or 1. Every other
        // kind gets -1, which drawDecorations skips.
        if (kind == 5) {
            n.kind = 1;
            n.decorIndex = 0;
        } else if (kind == 6) {
            n.kind = 1;
            n.decorIndex = 1;
        } else {
            n.kind = kind;
            n.decorIndex = -1;
        }
        // Each node starts where the previous one ends, and its height steps by
        // stepHeights[prev][new]. For example, with yDown, a kind 0 node at (0, 256)
        // followed by kind 3 gives X 512 and Y 256 + 56 = 312.
        n.worldX = prev.worldX + TileSpec.specs[prev.kind].width;
        float heightDelta = TileSpec.stepHeights[prev.kind][n.kind];
        n.worldY = prev.worldY + heightDelta;
        this.nodes.addElement(n);
    }

    /**
     * Returns the sentinel -1000000 when x lies on no node. For example, with yDown, a kind
     * 0 node at worldY 256 gives 256 - 512 + 256 = 0.
     */
    public final float getHeightAt(float x) {
        int idx;
        if ((idx = this.indexAt(x)) >= 0) {
            Node n = (Node) this.nodes.elementAt(idx);
            
            if (GameEngine.yDown) {
                return n.worldY - TileSpec.specs[n.kind].height + TileSpec.specs[n.kind].offsetX;
            }
            return n.worldY + TileSpec.specs[n.kind].offsetX;
        }
        return -1000000.0f;
    }

    /**
     * The scan is linear, with both ends of each span inclusive, so an x exactly at a join matches
     * the earlier node. The result is -1 when the track is empty or x lies before the first node
     * or past the last.
     */
    public final int indexAt(float x) {
        int nodeCount = this.nodes.size();
        Node node;
        for (int i = 0; i < nodeCount; i++) {
            if ((node = (Node) this.nodes.elementAt(i)).worldX <= x 
               && node.worldX + TileSpec.specs[node.kind].width >= x) {
                return i;
            }
        }
        return -1;
    }

    public final int getNodeCount() {
        return this.nodes.size();
    }

    final Node getNode(int idx) {
        return (Node) this.nodes.elementAt(idx);
    }

    // Walks the nodes up to 5 places before and after cameraX and calls
    // drawScaledRegion() with each piece's texture from column 0 of tileImages.
   
    public final void drawNodes(int level, float cameraX) {
        int nodeCount = this.nodes.size();
        int currentIdx;
        int start;
        // The window of nodes is chosen from the argument, but screen positions are measured from
        // GameEngine.cameraX and cameraY. If cameraX lies on no node, currentIdx is -1, so start
        // is 0 and end is 4 (capped at nodeCount - 1).
        if ((start = (currentIdx = this.indexAt(cameraX)) - 5) < 0) {
            start = 0;
        }
        int end;
        Node node;
        float screenX;
        if ((end = currentIdx + 5) >= nodeCount) {
            end = nodeCount - 1;
        }
        float screenY;
        float perpScreenX;
        for (int i = start; i <= end; i++) {
            node = (Node) this.nodes.elementAt(i);
            screenX = node.worldX - GameEngine.cameraX;
            // The unrotated Y uses the node's top edge (worldY - height), while the rotated X uses
            // worldY itself. For example, worldY 256 of kind 0 with cameraY 0 gives screenY -56,
            // perpScreenX 456 and a rotated X of 480 - 456 = 24.
            screenY = node.worldY - TileSpec.specs[node.kind].height - GameEngine.cameraY + 200;
            perpScreenX = node.worldY - GameEngine.cameraY + 200;
            
            // In the rotated view the axes swap: world Y is mirrored across 480 to give screen X,
            // and world X becomes screen Y. Only texture column 0 is ever drawn.
            if (!GameEngine.rotated) {
                Renderer.drawScaledRegion(TileSpec.tileImages[node.kind][0], GameEngine.offsetX + GameEngine.scale * screenX, GameEngine.offsetY
                            + GameEngine.scale * screenY, 0, 0, 1, 1);
                } 
            else {
            	Renderer.drawScaledRegion(TileSpec.tileImages[node.kind][0], GameEngine.offsetX
                    + GameEngine.scale * (480.0f - perpScreenX),
                    GameEngine.offsetY
                    + GameEngine.scale * screenX, 0, 0, 1, 1);
            }
        }
    }

    public final void drawDecorations(float cameraX) {
        int nodeCount = this.nodes.size();
        int currentIdx;
        int start;
        if ((start = (currentIdx = this.indexAt(cameraX)) - 5) < 0) {
            start = 0;
        }
        int end;
        Node node;
        float screenX;
        if ((end = currentIdx + 5) >= nodeCount) {
            end = nodeCount - 1;
        }
        float screenY;
        float perpScreenX;
        for (int i = start; i <= end; i++) {
            node = (Node) this.nodes.elementAt(i);
            
            if(node.decorIndex >= 0) {
	            // A decoration starts half a piece width before its node; for a kind 1 node, that
	            // is 128 to the left of worldX.
	            screenX = node.worldX - TileSpec.specs[node.kind].width / 2.0f - GameEngine.cameraX;
	           
	            screenY = node.worldY - TileSpec.specs[node.kind].height - GameEngine.cameraY + 200;
	           
	            perpScreenX = node.worldY - GameEngine.cameraY + 200;
	            
	            if (!GameEngine.rotated) {
	                Renderer.drawScaledRegion(TileSpec.decorImages[node.decorIndex], GameEngine.offsetX + GameEngine.scale * screenX, GameEngine.offsetY
	                        + GameEngine.scale * screenY, 0, 0, 1, 1);
	                } 
	            else {
	                Renderer.drawScaledRegion(TileSpec.decorImages[node.decorIndex], GameEngine.offsetX
	                        + GameEngine.scale * (480.0f - perpScreenX), GameEngine.offsetY
	                        + GameEngine.scale * screenX, 0, 0, 1, 1);
	            }
            }
        }
    }

    
    /**
     * Ten nodes are always removed from the front, whatever step is, so the track must hold at
     * least ten or elementAt throws. Removed nodes go back to the pool only while it holds fewer
     * than 32.
     */
    public final void trimNodes(int step) {
        for (int i = 0; i < 10; ++i) {
            Node back = (Node) this.nodes.elementAt(0);
            if (nodePool.size() < 32) {
                nodePool.addElement(back);
            }
            this.nodes.removeElementAt(0);
        }
    }

    public final void loadLevel() {
        Level lev = Level.getLevel(Timer.randomInt(Level.getLevelCount()));
        float offsetX = 0.0f;
        // The offset is taken before the pieces are appended, so it is the X where the new pieces
        // begin. For example, a last node of kind 0 at worldX 1024 gives 1536, and an item at x
        // 100 lands at 1636. On an empty track it is 0, matching the first node at X 0.
        if (this.nodes.size() > 0) {
            Node last = (Node) this.nodes.elementAt(this.nodes.size() - 1);
            offsetX = last.worldX + TileSpec.specs[last.kind].width;
        }
        int pieceCount = lev.pieceIds.length;
        for (int i = 0; i < pieceCount; ++i) {
            this.appendNode(lev.pieceIds[i]);
        }
        if (lev.itemIds != null) {
            int itemCount = lev.itemIds.length;
            for (int j = 0; j < itemCount; ++j) {
                int itemID = lev.itemIds[j];
                float itemX = lev.itemX[j] + offsetX;
                float itemY = lev.itemY[j];
                ObstacleData def;
                Obstacle effect;
                // Items are left out only in mode 1 when their type's collisionId is 1 to 3. For
                // example, in mode 1, collisionId 2 is skipped, while 0 or 4 is spawned; in any
                // other mode, every item is spawned.
                if (GameEngine.mode != 1 || (def = ObstacleData.types[itemID]).collisionId <= 0 || def.collisionId > 3) {
                    (effect = acquireEffect()).spawn(itemID, itemX, itemY, 0);
                    this.effects.addElement(effect);
                }
            }
        }
        if (lev.obstacleIds != null) {
            int count = lev.obstacleIds.length;
            for (int k = 0; k < count; ++k) {
                // The ids tested here are the stored ones, already shifted by Level's record base.
                if (lev.obstacleIds[k] != 16 && lev.obstacleIds[k] != 17) {
                    int n = lev.obstacleIds[k];
                    float obsX = lev.obstacleX[k] + offsetX;
                    float obsY = lev.obstacleY[k];
                    Obstacle obs;
                    (obs = acquireEffect()).spawn(n, obsX, obsY, -10);
                    this.mediumEffects.addElement(obs);
                } else {
                    int n = lev.obstacleIds[k];
                    float obsX = lev.obstacleX[k] + offsetX;
                    float obsY = lev.obstacleY[k];
                    Obstacle obs;
                    (obs = acquireEffect()).spawn(n, obsX, obsY, -50);
                    this.farEffects.addElement(obs);
                }
            }
        }
        if (lev.bonusIds != null) {
            int bonusCount = lev.bonusIds.length;
            for (int l = 0; l < bonusCount; ++l) {
                int n = lev.bonusIds[l];
                float bonusX = lev.bonusX[l] + offsetX;
                float bonusY = lev.bonusY[l];
                Obstacle b;
                (b = acquireEffect()).spawn(n, bonusX, bonusY, 25);
                this.highEffects.addElement(b);
            }
        }
    }

    public final void updateEffects(float playerX) {
        int i;
        // Each loop runs backwards so that removeElementAt only shifts elements that have already
        // been visited.
        for (i = this.effects.size() - 1; i >= 0; --i) {
            Obstacle effect;
            if ((effect = (Obstacle) this.effects.elementAt(i)).x < playerX - 1000.0f) {
                releaseEffect((Obstacle) this.effects.elementAt(i));
                this.effects.removeElementAt(i);
            }
        }

        for (i = this.mediumEffects.size() - 1; i >= 0; --i) {
            Obstacle effect;
            (effect = (Obstacle) this.mediumEffects.elementAt(i)).draw(GameEngine.frameDelta);
            if (effect.x < playerX - 1000.0f) {
                releaseEffect((Obstacle) this.mediumEffects.elementAt(i));
                this.mediumEffects.removeElementAt(i);
            }
        }

        for (i = this.farEffects.size() - 1; i >= 0; --i) {
            Obstacle effect;
            (effect = (Obstacle) this.farEffects.elementAt(i)).draw(GameEngine.frameDelta);
            // The far list is culled at 5000 behind, matching the 5000 look-back in
            // drawFarEffects.
            if (effect.x < playerX - 5000.0f) {
                releaseEffect((Obstacle) this.farEffects.elementAt(i));
                this.farEffects.removeElementAt(i);
            }
        }

        for (i = this.highEffects.size() - 1; i >= 0; --i) {
            Obstacle effect;
            (effect = (Obstacle) this.highEffects.elementAt(i)).draw(GameEngine.frameDelta);
            if (effect.x < playerX - 1000.0f) {
                releaseEffect((Obstacle) this.highEffects.elementAt(i));
                this.highEffects.removeElementAt(i);
            }
        }
    }

    public final void checkEffectHit(int elapsed) {
        int size = this.effects.size();
        for (int i = 0; i < size; ++i) {
            Obstacle effect;
            (effect = (Obstacle)this.effects.elementAt(i)).move(elapsed);
            // Collisions are tested only within 400 of player.distance. The first positive result
            // returns at once, so later items in the list are not moved in this call.
            if (effect.x > GameEngine.player.distance - 400 && effect.x < GameEngine.player.distance + 400 && effect.checkCollision() > 0) {
                return;
            }
        }
    }

    /**
     * Draws effects from f - 1000 up to f + viewRange with parallax 1.0. The variants below use
     * 0.9, 0.8 and 1.1.
     */
    public final void drawEffects(float f) {
        int size = this.effects.size();
        for (int i = 0; i < size; ++i) {
            Obstacle obstacle;
            // Drawn only when x lies strictly between f - 1000 and f + viewRange; for example,
            // with f 2000, between 1000 and 3000.
            if ((obstacle = (Obstacle)this.effects.elementAt(i)).x > f - 1000.0f && obstacle.x < f + Track.viewRange) {
                obstacle.draw(1.0f);
            }
        }
    }

    public final void drawMediumEffects(float f) {
        if (this.mediumEffects != null) {
            int size = this.mediumEffects.size();
            for (int i = 0; i < size; ++i) {
                Obstacle obstacle;
                if ((obstacle = (Obstacle)this.mediumEffects.elementAt(i)).x > f - 1000.0f && obstacle.x < f + Track.viewRange) {
                    obstacle.draw(0.9f);
                }
            }
        }
    }

    public final void drawFarEffects(float f) {
        if (this.farEffects != null) {
            int size = this.farEffects.size();
            for (int i = 0; i < size; ++i) {
                Obstacle obstacle;
                if ((obstacle = (Obstacle)this.farEffects.elementAt(i)).x > f - 5000.0f && obstacle.x < f + Track.viewRange) {
                    obstacle.draw(0.8f);
                }
            }
        }
    }

    public final void drawHighEffects(float f) {
        if (this.highEffects != null) {
            int size = this.highEffects.size();
            for (int i = 0; i < size; ++i) {
                Obstacle obstacle;
                if ((obstacle = (Obstacle)this.highEffects.elementAt(i)).x > f - 1000.0f && obstacle.x < f + Track.viewRange) {
                    obstacle.draw(1.1f);
                }
            }
        }
    }

    public final void updateTotalLength() {
        int size = this.nodes.size();
        // There must be at least one node, or elementAt(-1) throws. For example, a last node of
        // kind 1 at worldX 3072 gives 3328.
        Node node = (Node)this.nodes.elementAt(size - 1);
        this.totalLength = node.worldX + TileSpec.specs[node.kind].width;
    }
}
