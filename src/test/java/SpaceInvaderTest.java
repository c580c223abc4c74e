/*
 * Checks the space-invader sketch without a window. start() gives a fresh sketch a 500 by 500
 * off-screen Java2D surface and runs setup(). Each test then sets key fields or replaces the enemy
 * or bullet lists and calls draw() once per frame. It then reads back positions, score, lives,
 * enemy count, pixel colours and whether the loop still runs.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import processing.awt.PGraphicsJava2D;

// Drives the sketch as its running loop does: setup() once, then draw() each frame, without a
// window.
public class SpaceInvaderTest {

    /**
     * JUnit makes a new test object for each test method by default, so no sketch state carries
     * over between tests.
     */
    Timothy_s_spaceinvader s = new Timothy_s_spaceinvader();

    @BeforeEach
    void start() {
        PGraphicsJava2D g = new PGraphicsJava2D();
        g.setParent(s);
        // Not primary, so the surface draws into an image of its own and needs no window.
        g.setPrimary(false);
        g.setSize(500, 500);
        // beginDraw() must come before setup() so that setup() and draw() can paint into it and
        // get() can read pixels back.
        g.beginDraw();
        s.g = g;
        // No window sets the size here, so width and height are set by hand to match the surface.
        s.width = 500;
        s.height = 500;
        s.setup();
    }

    // Leaves only the given enemy, so that the random ones stay out of the way.
    Timothy_s_spaceinvader.Enemy only(int x, int y) {
        // Enemy is an inner class, so it is built through the sketch instance.
        Timothy_s_spaceinvader.Enemy e = s.new Enemy(x, y);
        s.enemies.clear();
        s.enemies.add(e);
        return e;
    }

    @Test
    void startShowsShipAndTenEnemiesOnPink() {
        s.draw();
        assertEquals(250, s.spaceship.x);
        assertEquals(400, s.spaceship.y);
        assertEquals(3, s.spaceship.lives);
        assertEquals(0, s.score);
        assertEquals(10, s.enemies.size());
        assertEquals(s.color(255, 152, 152), s.g.get(10, 300));
        assertTrue(s.isLooping());
    }

    @Test
    void arrowsHeldMoveTheShipOtherKeysDoNot() {
        s.keyPressed = true;
        s.keyCode = Timothy_s_spaceinvader.LEFT;
        s.draw();
        // One frame of LEFT moves from 250 to 245, and two frames of RIGHT reach 255, so the ship
        // moves 5 per frame.
        assertEquals(245, s.spaceship.x);
        s.keyCode = Timothy_s_spaceinvader.RIGHT;
        s.draw();
        s.draw();
        assertEquals(255, s.spaceship.x);
        s.keyCode = Timothy_s_spaceinvader.UP;
        s.draw();
        s.keyPressed = false;
        s.keyCode = Timothy_s_spaceinvader.RIGHT;
        s.draw();
        assertEquals(255, s.spaceship.x);
    }

    @Test
    void spaceFiresFromTheShipsMiddleAndTheBulletRises() {
        s.key = 'a';
        s.keyPressed();
        assertTrue(s.spaceship.bullets.isEmpty());
        s.key = ' ';
        s.keyPressed();
        s.draw();
        assertEquals(1, s.spaceship.bullets.size());
        // With the ship at x 250 the bullet starts at 290.
        assertEquals(290, s.spaceship.bullets.get(0).x);
        assertEquals(395, s.spaceship.bullets.get(0).y);
    }

    @Test
    void bulletAboveTheTopIsDroppedAndTheNextStillMoves() {
        // The single enemy sits above the screen, clear of the bullets and the ship.
        only(0, -200);
        s.spaceship.bullets.add(s.new Bullet(100, 4));
        s.spaceship.bullets.add(s.new Bullet(200, 300));
        s.draw();
        assertEquals(1, s.spaceship.bullets.size());
        // Both bullets rise 5, so 4 goes to -1 and is dropped while 300 goes to 295.
        assertEquals(295, s.spaceship.bullets.get(0).y);
    }

    @Test
    void bulletShootsDownAnEnemyAndTheEnemiesRefillOneAFrame() {
        Timothy_s_spaceinvader.Enemy e = s.enemies.get(0);
        e.x = 100;
        e.y = 300;
        s.spaceship.bullets.add(s.new Bullet(100, 340));
        s.draw();
        assertEquals(1, s.score);
        assertFalse(s.enemies.contains(e));
        assertTrue(s.spaceship.bullets.isEmpty());
        // The count is back at 10 in the same frame as the kill, because one enemy is added.
        assertEquals(10, s.enemies.size());
        s.enemies.clear();
        s.draw();
        assertEquals(1, s.enemies.size());
        s.draw();
        assertEquals(2, s.enemies.size());
    }

    @Test
    void bulletIsUsedUpByItsFirstHit() {
        only(100, 300);
        s.enemies.add(s.new Enemy(400, 300));
        // This enemy also overlaps the bullet, but it survives because the bullet is gone after
        // the first hit.
        Timothy_s_spaceinvader.Enemy second = s.new Enemy(110, 300);
        s.enemies.add(second);
        s.spaceship.bullets.add(s.new Bullet(100, 340));
        s.draw();
        assertEquals(1, s.score);
        assertTrue(s.enemies.contains(second));
    }

    @Test
    void enemiesFallAndComeBackAboveTheTopPastTheBottom() {
        Timothy_s_spaceinvader.Enemy e = only(0, 100);
        s.draw();
        // Enemies fall 3 per frame.
        assertEquals(103, e.y);
        for (int i = 0; i < 100; i++) {
            // From the bottom edge, move() sends the enemy back up to y in [-200, -50] and x in
            // [0, 450).
            e.y = 499;
            e.move();
            assertTrue(e.y >= -200 && e.y <= -50, "y " + e.y);
            assertTrue(e.x >= 0 && e.x < 450, "x " + e.x);
        }
    }

    @Test
    void enemyMeetingTheShipIsRemovedAndCostsALife() {
        // Enemy at (265, 360) against the ship at (250, 400) is an overlap.
        Timothy_s_spaceinvader.Enemy e = only(265, 360);
        s.draw();
        assertEquals(2, s.spaceship.lives);
        assertFalse(s.enemies.contains(e));
    }

    @Test
    void lastLifeLostCoversTheFrameAndStops() {
        s.spaceship.lives = 1;
        only(250, 400);
        s.draw();
        assertEquals(0, s.spaceship.lives);
        // The pixel that was pink at the start is black after the game ends.
        assertEquals(s.color(0), s.g.get(10, 300));
        assertFalse(s.isLooping());
    }

    @Test
    void overlapCountsInsideTheLimitNotAtIt() {
        // Enemies and the ship are drawn from their top-left corner, the bullet from its centre.
        Timothy_s_spaceinvader.Bullet b = s.new Bullet(100, 100);
        // A hit needs bullet minus enemy to lie strictly between -12 and 62 on each axis. For
        // example, 100 - 111 = -11 is inside and 100 - 112 = -12 is not.
        assertTrue(b.hit(s.new Enemy(111, 39)));
        assertTrue(b.hit(s.new Enemy(39, 111)));
        assertFalse(b.hit(s.new Enemy(112, 75)));
        assertFalse(b.hit(s.new Enemy(75, 38)));
        // Each row gives an enemy offset from the ship and 1 if it should be removed. The offset
        // must lie strictly between -50 and 80 on both axes.
        int[][] ship = {{79, -49, 1}, {-49, 79, 1}, {-50, 0, 0}, {0, 80, 0}};
        for (int[] d : ship) {
            only(250 + d[0], 400 + d[1]);
            s.spaceship.hit();
            assertEquals(d[2], 1 - s.enemies.size(), d[0] + "," + d[1]);
        }
    }
}
