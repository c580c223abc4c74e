/*
 * Runs a Processing sketch in which a player rect fires round bullets upward at green squares
 * falling from above. On each frame, draw() updates the player, which moves, checks body
 * collisions with enemies, and moves every bullet and tests it against every enemy. It then moves
 * each enemy and tops the enemy list up by one. The enemy list and score belong to the sketch and
 * are read and changed directly by the inner classes. A body collision removes the enemy and costs
 * a life, a bullet hit removes both and adds a point, and play stops when lives reach zero.
 */
import java.util.ArrayList;

import processing.core.PApplet;

public class Timothy_s_spaceinvader extends PApplet {

    Player spaceship;
    ArrayList<Enemy> enemies = new ArrayList<Enemy>();
    /**
     * Target enemy count: setup creates this many, and draw adds one per frame while fewer remain.
     */
    int numEnemy = 10;
    int score;

    public void setup() {
        score = 0;
        spaceship = new Player(250, 400);
        for (int i = 0; i < numEnemy; i++) {
            // A spawn y between -200 and 0 places enemies above the window so they drift in; width
            // is already 500 here because settings() runs before setup().
            enemies.add(new Enemy((int) random(0, width-50), (int) random(-200, 0)));
        }
    }

    public void draw() {
        background(255, 152, 152);
        spaceship.update();
        for (int i = 0; i < enemies.size(); i++) {
            Enemy e = enemies.get(i);
            e.update();
        }
        // Only one enemy is added per frame, so when several are removed at once the count
        // recovers over several frames.
        if (enemies.size()<numEnemy){
          respawn();
        }
        text("Lives: " + spaceship.lives, 50, 50);
        text("Score:" + score, 50, 100);
        // This check comes after all drawing, so the black screen covers the last frame; noLoop
        // stops any further calls to draw.
        if (spaceship.lives <= 0) {
            fill(0);
            rect(0, 0, width, height);
            fill(255);
            text("Game Over", width/2, height/2);
            noLoop();
        }
    }

    public void keyPressed() {
        // Only the space key fires, one bullet per key press event.
        if (key == ' ') {
            spaceship.fire();
        }
    }
    public void respawn(){
      enemies.add(new Enemy((int) random(0, width-50), (int) random(-200, 0)));
    }

    class Bullet {
        int x, y;
        int bWidth, bHeight;

        Bullet (int xPos, int yPos) {
            x = xPos;
            y = yPos;
            bWidth = 25;
            bHeight = 25;
        }

        public void update() {
            draw();
            move();
        }

        public void draw() {
            fill(0);
            ellipse(x, y, bWidth, bHeight);
        }

        public void move() {
            y -= 5;
        }

        public boolean hit(Enemy e) {
            // Boxes overlap when their centres are closer than half their summed sizes on both
            // axes; with 25 and 50 that is (25+50)/2 = 37 in integer maths. The enemy's rect is
            // drawn from its corner, so its centre is half its size further on.
            if ( abs(x - (e.x + e.eWidth/2)) < (bWidth + e.eWidth)/2   && abs(y - (e.y + e.eHeight/2)) < (bHeight + e.eHeight)/2) {
                return true;
            } else {
                return false;
            }
        }
    }

    class Enemy {
        int x, y;
        int eWidth, eHeight;

        Enemy(int xPos, int yPos) {
            x = xPos;
            y = yPos;
            eWidth = 50;
            eHeight = 50;
        }

        public void update() {
            draw();
            move();
        }

        public void draw() {
            fill(94, 255, 46);
            rect(x, y, eWidth, eHeight);
        }

        public void move() {
            y += 3;
            // Enemies that fall past the bottom are recycled above the screen instead of removed;
            // width-eWidth keeps the rect inside the window.
            if (y > height) {
                y = (int) random(-200, -50);
                x = (int) random(0, width-eWidth);
            }
        }
    }

    class Player {
        int x, y;
        int pWidth, pHeight;
        int lives;
        ArrayList<Bullet> bullets = new ArrayList<Bullet>();

        Player(int xPos, int yPos) {
            x = xPos;
            y = yPos;
            pWidth = 80;
            pHeight = 80;
            lives = 3;
        }

        public void fire() {
            // pWidth/2 is the middle of the rect drawn from x.
            bullets.add(new Bullet(x+pWidth/2, y));
        }

        /**
         * Centres are compared as in Bullet.hit; with sizes 80 and 50 the threshold is (80+50)/2 =
         * 65 on each axis. After a removal at i, stepping i back keeps the next enemy from being
         * skipped, and each overlapping enemy costs one life.
         */
        public void hit() {
            for (int i = 0; i < enemies.size(); i++) {
                Enemy e = enemies.get(i);
                if ( abs(x + pWidth/2 - (e.x + e.eWidth/2)) < (pWidth + e.eWidth)/2  && abs(y + pHeight/2 - (e.y + e.eHeight/2)) < (pHeight + e.eHeight)/2) {
                    enemies.remove(i);
                    i--;
                    lives--;
                }
            }
        }

        public void update() {
            draw();
            move();
            hit();
            // b.update moves the bullet 5 pixels up before the off-screen test, so a bullet is
            // dropped once its centre passes above the top. Each i-- after a removal makes the
            // loop revisit the slot that now holds the next bullet.
            for (int i = 0; i < bullets.size(); i++) {
                Bullet b = bullets.get(i);
                b.draw();
                b.update();
                if (b.y < 0) {
                    bullets.remove(i);
                    i--;
                    continue;
                }
                // The enemy removed here is refilled by respawn in draw, not in this loop.
                for (int j = 0; j < enemies.size(); j++) {
                    Enemy e = enemies.get(j);
                    if (b.hit(e)) {
                        enemies.remove(j);
                        bullets.remove(i);
                        i--;
                        score++;
                        // a bullet is used up by its first hit
                        break;
                    }
                }
            }
        }

        public void draw() {
            rect(x, y, pWidth, pHeight);
        }

        public void move() {
            // keyPressed stays true while a key is held, so the arrow keys move the player 5
            // pixels on every frame.
            if (keyPressed) {
                if (keyCode == LEFT) {
                    x -= 5;
                }
                if (keyCode == RIGHT) {
                    x += 5;
                }
            }
        }
    }

    public void settings() {
        size(500, 500);
    }

    static public void main(String[] passedArgs) {
        // PApplet.main is given the sketch class name, with any command-line arguments appended
        // after it.
        String[] appletArgs = new String[] { "Timothy_s_spaceinvader" };
        if (passedArgs != null) {
            PApplet.main(concat(appletArgs, passedArgs));
        } else {
            PApplet.main(appletArgs);
        }
    }
}//end of file
