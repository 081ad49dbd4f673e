/*
 * Moves a 2D point toward a target by a fixed step on each advance() call, and snaps it onto the
 * target once it is closer than one step, so a caller can loop advance() until isAtTarget() holds.
 */
package com.lenovo.physiologicalcycle.chart.custom;

public class AnimatedPoint {
    float x, y;

    float targetX, targetY;

    float speed = 6.0F;

    AnimatedPoint(float x, float y, float targetX, float targetY) {
        this.x = x;
        this.y = y;
        setTarget(targetX, targetY);
    }

    /**
     * Example: current 10, target 15, speed 6 first gives 16, then snaps to 15 because the gap of
     * 1 is below 6; the snap makes the exact float compare in isAtTarget succeed.
     */
    private float moveToward(float currentVal, float target, float speed) {
        if (currentVal < target) {
            currentVal += speed;
        }else if (currentVal > target) {
            currentVal -= speed;
        }

        if (Math.abs(target - currentVal) < speed) {
            currentVal = target;
        }
        return currentVal;
    }

    AnimatedPoint setTarget(float x, float y) {
        targetX = x;
        targetY = y;

        return this;
    }

    boolean isAtTarget() {
        return x == targetX && y == targetY;
    }

    void advance() {
        x = moveToward(x, targetX, speed);
        y = moveToward(y, targetY, speed);
    }
}
