/*
 * Runs one placed obstacle or coin through its life. spawn() takes a shared ObstacleData entry and
 * sets the start position, move() advances it each frame, checkCollision() tests it against
 * GameEngine.player, and draw() renders it relative to the camera. The collision box is the type's
 * size scaled by its fractional rect, and checkCollision() refreshes it from the current position.
 * Kinds 1 to 3 are collected as coins, while other kinds call player.die(true) on a hit.
 */
package dormerix.game;

import dormerix.render.Renderer;

/**
 * Handles obstacle placement, movement, collision checks, and rendering.
 */
public final class Obstacle {
    private ObstacleData type;
    public float x;
    private float y;
    private int kind;
    private boolean active;
    private boolean awake;
    private float animTime;
    private static int frameIndex = 0;
    /**
     * World-space collision box, set by computeBounds() from x, y and the type's rect.
     */
    private float left = 0.0F;
    private float right = 0.0F;
    private float top = 0.0F;
    private float bottom = 0.0F;
    public static boolean mirrored = false;

    /**
     * Reads ObstacleData.types and GameEngine.track, so both must be ready first. boundsFlag only
     * decides whether the bounds are built now; any nonzero value leaves them to checkCollision().
     */
    public final void spawn(int typeIndex, float posX, float posY, float boundsFlag) {
        this.type = ObstacleData.types[typeIndex];
        this.x = posX;
        float groundY = GameEngine.track.getHeightAt(this.x + (this.type.width / 2.0F));
        this.kind = this.type.collisionId;
        this.y = posY;
        this.active = true;
        this.awake = true;
        this.animTime = 0.0F;
        // Kinds 1 to 3 ignore posY and sit 50, 120 or 180 units above the track height at the
        // obstacle's horizontal middle. Kinds 8 to 15 and 18 to 25 start asleep, and they are
        // neither drawn nor hit until move() wakes them.
        if (this.kind == 1) {
            this.y = groundY - 50.0F;
        } else if (this.kind == 2) {
            this.y = groundY - 120.0F;
        } else if (this.kind == 3) {
            this.y = groundY - 180.0F;
        } else if (this.kind == 8) {
            this.awake = false;
        } else if (this.kind == 9) {
            this.awake = false;
        } else if (this.kind == 10) {
            this.awake = false;
        } else if (this.kind == 11) {
            this.awake = false;
        } else if (this.kind == 12) {
            this.awake = false;
        } else if (this.kind == 13) {
            this.awake = false;
        } else if (this.kind == 14) {
            this.awake = false;
        } else if (this.kind == 15) {
            this.awake = false;
        } else if (this.kind == 18) {
            this.awake = false;
        } else if (this.kind == 19) {
            this.awake = false;
        } else if (this.kind == 20) {
            this.awake = false;
        } else if (this.kind == 21) {
            this.awake = false;
        } else if (this.kind == 22) {
            this.awake = false;
        } else if (this.kind == 23) {
            this.awake = false;
        } else if (this.kind == 24) {
            this.awake = false;
        } else if (this.kind == 25) {
            this.awake = false;
        }

        if (boundsFlag == 0.0F) {
            this.computeBounds();
        }
    }

    private void computeBounds() {
        // Example: width 64 with uMin 0.15625 and uMax 0.859375 gives left = x + 10 and right = x
        // + 55.
        this.left = this.x + (this.type.width * this.type.uMin);
        this.right = this.x + (this.type.width * this.type.uMax);
        this.top = this.y + (this.type.height * this.type.vMin);
        this.bottom = this.y + (this.type.height * this.type.vMax);
    }

    public final void move(int elapsed) {
        // Kind 4 moves left at 300 units per second, but only once its x is less than 1000 units
        // ahead of the player's distance; kinds 5 and 6 never move.
        if (this.kind == 4) {
            if (GameEngine.player.distance + 1000.0F > this.x) {
                this.x -= 300.0F * elapsed / 1000.0F;
                this.animTime += 60.0F * elapsed / 1000.0F;
            }
        } else if ((this.kind != 5) && (this.kind != 6)) {
            if (this.kind == 16) {
                this.y -= 10.0F * elapsed / 1000.0F;
            } else if (this.kind == 17) {
                this.x -= 15.0F * elapsed / 1000.0F;
            } else if ((this.kind >= 8) && (this.kind <= 25)) {
                if (this.x < GameEngine.player.distance + 1000.0F) {
                    this.awake = true;
                }

                if (this.awake) {
                    // Speeds are per second, scaled by elapsed milliseconds; for kind 8 a 33 ms
                    // frame moves x by -9.9 and y by -1.65.
                    if ((this.kind == 8) || (this.kind == 10)) {
                        this.x -= 300.0F * elapsed / 1000.0F;
                        this.y -= 50.0F * elapsed / 1000.0F;
                    } else if ((this.kind == 9) || (this.kind == 11)) {
                        this.x += 300.0F * elapsed / 1000.0F;
                        this.y -= 50.0F * elapsed / 1000.0F;
                    } else if (this.kind == 12) {
                        this.x -= 200.0F * elapsed / 1000.0F;
                        this.y -= 10.0F * elapsed / 1000.0F;
                    } else if (this.kind == 13) {
                        this.x -= 150.0F * elapsed / 1000.0F;
                        this.y -= 7.5F * elapsed / 1000.0F;
                    } else if (this.kind == 14) {
                        this.x -= 600.0F * elapsed / 1000.0F;
                        this.y -= 30.0F * elapsed / 1000.0F;
                    } else if (this.kind == 15) {
                        this.x -= 200.0F * elapsed / 1000.0F;
                    }
                }
            }
        }
    }

    public final int checkCollision() {
        if ((this.active) && (this.awake)) {
            this.computeBounds();
            // sweep starts as the negative distance moved this frame and rises by 7.3333335 per
            // step, clamped at 0. A 20-unit move tests offsets of about -12.67, -5.33 and 0, and
            // no movement tests only 0. The last test is at offset 0, so the player's bounds end
            // at the current position unless a hit returns first.
            float sweep = GameEngine.player.prevDistance - GameEngine.player.distance;

            // sweep the player's bounds from the previous position up to the current one in small steps
            do {
                if ((sweep += 7.3333335F) > 0.0F) {
                    sweep = 0.0F;
                }

                GameEngine.player.updateBounds(sweep);
                if ((GameEngine.player.boundRight >= this.left) && (GameEngine.player.boundLeft <= this.right)) {
                    // The four clauses catch the player's top inside the box, the bottom inside
                    // it, or the player spanning the box's bottom or top edge.
                    if (((GameEngine.player.boundTop <= this.bottom) && (GameEngine.player.boundTop >= this.top))
                            || ((GameEngine.player.boundBottom <= this.bottom) && (GameEngine.player.boundBottom >= this.top))
                            || ((GameEngine.player.boundTop < this.bottom) && (GameEngine.player.boundBottom > this.bottom))
                            || ((GameEngine.player.boundTop < this.top) && (GameEngine.player.boundBottom > this.top))) {
                        if (this.active) {
                            // A coin counts once because active turns false, so later sweep steps
                            // skip it; the return value stays 0 for a pickup.
                            if ((this.kind > 0) && (this.kind <= 3)) {
                                if (GameEngine.mode == 0) {
                                    // Cycles the shared frameIndex through 1, 2, 3, 4, 1 across
                                    // all coin pickups in mode 0.
                                    frameIndex = (frameIndex %= 4) + 1;
                                    if (++Achievements.coinsCollected == 500) {
                                        Achievements.unlock(1);
                                    } else if (Achievements.coinsCollected == 1000) {
                                        Achievements.unlock(2);
                                    } else if (Achievements.coinsCollected == 2000) {
                                        Achievements.unlock(3);
                                    }
                                }

                                ++Score.coins;
                                this.active = false;
                            } else if (GameEngine.player.isVisible()) {
                                GameEngine.player.die(true);
                                return 1;
                            }
                        }
                    }
                }
            } while (!(sweep >= 0.0F));
        }

        return 0;
    }

    public final void draw(float parallax) {
        // Obstacles are drawn only when y grows downward.
        if ((this.active) && (this.awake) && (GameEngine.yDown)) {
            float screenX = parallax * (this.x - GameEngine.cameraX);
            float screenY = this.y - GameEngine.cameraY + 200.0F;
            float screenBottomY = this.y + this.type.height - GameEngine.cameraY + 200.0F;
            if (!GameEngine.rotated) {
                Renderer.drawScaledRegion(this.type.texture, GameEngine.offsetX + (GameEngine.scale * screenX), GameEngine.offsetY + (GameEngine.scale * screenY), 0.0F, 0.0F, 1.0F, 1.0F);
            } else {
                // In the rotated view, screen x is 480 minus the bottom edge, and screen y
                // is the parallaxed x.
                Renderer.drawScaledRegion(this.type.texture, GameEngine.offsetX + (GameEngine.scale * (480.0F - screenBottomY)), GameEngine.offsetY + (GameEngine.scale * screenX), 0.0F, 0.0F, 1.0F, 1.0F);
            }
        }
    }
}
