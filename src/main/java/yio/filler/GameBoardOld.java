/*
 * Holds the state of a two-player color-flood game: a random color grid, an ownership grid and
 * per-cell links between equal neighbours, plus a computer opponent. The constructor fills the
 * grid through randomize(), which seeds each player's corner region, and then runs updateLines()
 * to compute links and scores. Each turn, playerChangedColor() recolors a player's region and
 * floods it into touching cells of the new color. makeDecisionForPlayer() and
 * makeSlowDecisionForPlayer() choose a color for the computer and pass it to
 * yioGdxGame.colorPressed(). The goal and currentTarget fields keep the computer's aim from one
 * call to the next.
 */
package yio.filler;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

import java.util.Random;
import java.util.Vector;

public class GameBoardOld {
    static final int AI_CONGESTION_RADIUS = 5;
    /**
     * Seed cells of the random blobs made by generateCongestion(); the computer aims at these
     * while they are still unowned.
     */
    Vector<Point> congestions;
    /**
     * Congestion the computer is steering toward; it persists across calls and is cleared once
     * that cell gets an owner.
     */
    Point currentTarget;
    int debug_targ_x, debug_targ_y, debug_x, debug_y;
    /**
     * Board cell the computer is trying to reach, chosen by updateGoal().
     */
    Point goal;
    /**
     * Region labels written by expandTag(); 0 means a cell has no label yet.
     */
    int[][] tagMatrix;
    boolean[][] usedMatrix;
    int width;
    int height;
    /**
     * 45 * 70 = 3150 cells.
     */
    final int totalSquares;
    /**
     * Half the board, 3150 / 2.0 = 1575; whoever owns this many cells wins.
     */
    final int squaresToWin ;
    final int zoom;
    final int colorNumber;
    YioGdxGame yioGdxGame;
    Random random;
    /**
     * Color id per cell, 0 to colorNumber-1; it has one extra column and row so updateLines() can
     * read i+1 and j+1 without bounds checks.
     */
    int[][] board;
    /**
     * Per cell: 3 if both right and next-row neighbours share its color, 2 for the right one only,
     * 1 for the next-row one only, 0 for neither.
     */
    int[][] connections;
    /**
     * Owner per cell: 0 for nobody, 1 or 2 for a player.
     */
    int[][] area;
    /**
     * Screen offset that centers the grid drawn at zoom pixels per cell, e.g. a 720-pixel-wide
     * screen gives (720 - 450) / 2 = 135.
     */
    int start_x, start_y;

    public GameBoardOld(YioGdxGame yioGdxGame) {
        width = 45;
        height = 70;
        totalSquares = width * height;
        squaresToWin = (int)(totalSquares / 2.0);
        zoom = 10;
        colorNumber = 6;
        this.yioGdxGame = yioGdxGame;
        random = new Random();
        board = new int[width+1][height+1];
        connections = new int[width][height];
        area = new int[width][height];
        start_x = (int)((Gdx.graphics.getWidth() - width*zoom) / 2.0);
        start_y = (int)((Gdx.graphics.getHeight() - height*zoom) / 2.0);
        randomize();
        updateLines();
    }

    Color getRandomColor() {
        Color c;
        switch (random.nextInt(colorNumber)) {
            case 0:
                c = Color.RED;
                break;
            case 1:
                c = Color.BLUE;
                break;
            case 2:
                c = Color.GREEN;
                break;
            case 3:
                c = Color.LIGHT_GRAY;
                break;
            case 4:
                c = Color.YELLOW;
                break;
            case 5:
                c = Color.GRAY;
                break;
            default:
                c = Color.WHITE;
        }
        return c;
    }

    /**
     * Returns a value from 0 to colorNumber-1, the same range as the color ids stored in board.
     */
    int getRandomColorId() {
        return random.nextInt(colorNumber);
    }

    /**
     * Clears all ownership and gives each player one opposite corner: player 1 gets (0, height-1)
     * and player 2 gets (width-1, 0).
     */
    void makeDefaultArea() {
        for (int i=0; i<width; i++)
            for (int j=0; j<height; j++)
                area[i][j] = 0;

        area[0][height-1] = 1;
        area[width-1][0] = 2;
    }

    private Color getNumberedColor(int number) {
        Color c;
        switch (number) {
            case 0:
                c = Color.RED;
                break;
            case 1:
                c = Color.BLUE;
                break;
            case 2:
                c = Color.GREEN;
                break;
            case 3:
                c = Color.LIGHT_GRAY;
                break;
            case 4:
                c = Color.YELLOW;
                break;
            case 5:
                c = Color.GRAY;
                break;
            default:
                c = Color.BLACK;
        }
        return c;
    }

    /**
     * Keeps the current goal while it is unowned; otherwise it tries fixed fallbacks in order:
     * (22,35), (12,35), (32,35), (34,40), (10,30), (44,40), then (0,30), and keeps the last one
     * even if that is owned too.
     */
    private void updateGoal() {
        if (goal == null || area[goal.x][goal.y] != 0) {
            goal = new Point(width / 2, height / 2);

            if (area[goal.x][goal.y] != 0)
                goal = new Point(width / 2 - 10, height / 2);

            if (area[goal.x][goal.y] != 0)
                goal = new Point(width / 2 + 10, height / 2);

            if (area[goal.x][goal.y] != 0)
                goal = new Point(width - 11, height / 2 + 5);

            if (area[goal.x][goal.y] != 0)
                goal = new Point(10, height / 2 - 5);

            if (area[goal.x][goal.y] != 0)
                goal = new Point(width - 1, height / 2 + 5);

            if (area[goal.x][goal.y] != 0)
                goal = new Point(0, height / 2 - 5);
        }
    }

    /**
     * Exhaustive choice: it asks findSlowlyBestColorToReachPoint() for the color that heads the
     * best four-move sequence toward the goal.
     */
    void makeSlowDecisionForPlayer(int player) {
        if (player != 1 && player != 2)
            return;

        updateGoal();
        int res_color = findSlowlyBestColorToReachPoint(goal, player);
        yioGdxGame.colorPressed(res_color);
    }

    /**
     * Plays all 6^4 = 1296 four-move sequences on fresh copies of board and area and measures how
     * close the player's nearest cell gets to end. It returns the first color of the best
     * sequence. A strict less-than keeps the earlier sequence on ties. The random start color and
     * the 10000 start distance are replaced by the first sequence as long as distances stay below
     * 10000.
     */
    private int findSlowlyBestColorToReachPoint(Point end, int player) {
        int[][] tempMatrix = new int[width][height];
        int[][] tempArea = new int[width][height];
        int currentColor = getRandomColorId();
        float currentDistance = 10000;

        for (int i=0; i<colorNumber; i++)
            for (int j=0; j<colorNumber; j++)
                for (int k=0; k<colorNumber; k++)
                    for (int m=0; m<colorNumber; m++) {
                        // Only the playable width x height cells are copied; the capture routine
                        // never reads beyond them.
                        for (int q=0; q<width; q++)
                            for (int w=0; w<height; w++) {
                                tempMatrix[q][w] = board[q][w];
                                tempArea[q][w] = area[q][w];
                            }

                        makeMoveForTempMatrix(tempMatrix, tempArea, player, i);
                        makeMoveForTempMatrix(tempMatrix, tempArea, player, j);
                        makeMoveForTempMatrix(tempMatrix, tempArea, player, k);
                        makeMoveForTempMatrix(tempMatrix, tempArea, player, m);

                        Point nearestPoint = findNearestPlayerPointToGoal(player, end, tempArea);
                        float dist = (float)yioGdxGame.distance(nearestPoint.x, nearestPoint.y, end.x, end.y);
                        if (dist < currentDistance) {
                            currentDistance = dist;
                            currentColor = i;
                        }
                    }

        return currentColor;
    }

    /**
     * Simulates one turn on the copies: every cell owned by the player takes the new color and
     * then floods into unowned neighbours of that color.
     */
    private void makeMoveForTempMatrix(int[][] tempMatrix, int[][] tempArea, int player, int color) {
        for (int q=0; q<width; q++)
            for (int w=0; w<height; w++)
                if (tempArea[q][w] == player) {
                    tempMatrix[q][w] = color;
                    captureAllNearbySquaresWithSameColor(q, w, tempMatrix, tempArea);
                }
    }

    private int getTagByPoint(Point point) {
        return tagMatrix[point.x][point.y];
    }

    /**
     * Fast heuristic: it finds the owned cell closest to the goal, locks onto an unowned
     * congestion within AI_CONGESTION_RADIUS of that cell, and picks the color of the neighbour
     * that lies in the target's direction.
     */
    void makeDecisionForPlayer(int player) {
        if (player != 1 && player != 2)
            return;

        updateGoal();
        Point nearestPointToGoal = findNearestPlayerPointToGoal(player, goal, area);

        if (currentTarget != null && area[currentTarget.x][currentTarget.y] != 0)
            currentTarget = null;

        if (currentTarget == null) {
            Vector<Point> nearCongestions = new Vector<Point>();

            // Only unowned congestions close to the front cell count as candidates.
            for (int i=0; i<congestions.size(); i++)
                if (area[congestions.get(i).x][congestions.get(i).y] == 0 && yioGdxGame.distance(
                        congestions.get(i).x, congestions.get(i).y,
                        nearestPointToGoal.x, nearestPointToGoal.y
                ) <= AI_CONGESTION_RADIUS)
                    nearCongestions.add(congestions.get(i));

            // With no candidate nearby it plays a random color, and currentTarget stays null so
            // the search runs again next turn.
            if (nearCongestions.size() < 1) {
                yioGdxGame.colorPressed(getRandomColorId());
                return;
            }

            currentTarget = findNearestCongestionToGoal(nearCongestions, goal);
        }

        // The angle comes from yioGdxGame.angle and is then brought into [0, 2π) so the four 90°
        // sectors below cover every value.
        float angle = (float) yioGdxGame.angle(
                nearestPointToGoal.x, nearestPointToGoal.y,
                currentTarget.x, currentTarget.y
        );
        float pi = (float) Math.PI;

        while (angle < 0)
            angle += 2 * pi;

        while (angle >= 2*pi)
            angle -= 2 * pi;

        int res_color = 0;

        // pick the color of the neighbour lying in the direction of the target
        if (angle < pi/4 && angle >= 0 || angle >= 1.75*pi && angle <= 2*pi)
            res_color = board[nearestPointToGoal.x + 1][nearestPointToGoal.y];
        else if (angle >= pi/4 && angle < 0.75*pi)
            res_color = board[nearestPointToGoal.x][nearestPointToGoal.y + 1];
        else if (angle >= 0.75*pi && angle < 1.25*pi)
            res_color = board[nearestPointToGoal.x - 1][nearestPointToGoal.y];
        else if (angle >= 1.25*pi && angle < 1.75*pi)
            res_color = board[nearestPointToGoal.x][nearestPointToGoal.y - 1];

        // The front cell, the target and the angle are kept in the debug fields and written to the
        // log.
        debug_x = nearestPointToGoal.x;
        debug_y = nearestPointToGoal.y;
        debug_targ_x = currentTarget.x;
        debug_targ_y = currentTarget.y;
        Log.d("filler", String.valueOf(debug_x) + " " + String.valueOf(debug_y) + " " + String.valueOf(angle));

        yioGdxGame.colorPressed(res_color);
    }

    /**
     * From the given list, it returns the unowned congestion closest to goal. An empty list gives
     * (0,0). If none is unowned, the result keeps whatever new Point() holds.
     */
    private Point findNearestCongestionToGoal(Vector<Point> congestions, Point goal) {
        Point result;

        if (congestions.size() < 1)
            result = new Point(0, 0);
        else {
            result = new Point();
            // The board diagonal is the start distance, about 83.2 for 45 x 70.
            float currentDistance = (float)Math.sqrt(width * width + height * height);

            for (int i=0; i<congestions.size(); i++) {
                Point temp = congestions.get(i);

                if (area[temp.x][temp.y] == 0 &&
                        yioGdxGame.distance(goal.x, goal.y, temp.x, temp.y) < currentDistance) {
                    result.x = temp.x;
                    result.y = temp.y;
                    currentDistance = (float) yioGdxGame.distance(
                            result.x, result.y,
                            goal.x, goal.y
                    );
                }
            }
        }

        return result;
    }

    /**
     * Starts from the player's own corner, and any player other than 1 gets player 2's corner. It
     * scans columns first, and a strict less-than keeps the first cell found among equally close
     * ones.
     */
    private Point findNearestPlayerPointToGoal(int player, Point goal, int[][] areaMatrix) {
        Point result;
        if (player == 1)
            result = new Point(0, height - 1);
        else
            result = new Point(width - 1, 0);

        float currentDistance = (float)yioGdxGame.distance(goal.x, goal.y, result.x, result.y);

        for (int i=0; i<width; i++)
            for (int j=0; j<height; j++)
                if (areaMatrix[i][j] == player) {
                    float tempDistance = (float)yioGdxGame.distance(goal.x, goal.y, i, j);
                    if (tempDistance < currentDistance) {
                        result.x = i;
                        result.y = j;
                        currentDistance = tempDistance;
                    }
                }

        return result;
    }

    /**
     * Applies a move to the real board: each owned cell is recolored and flood-fills from there,
     * so the region can take in newly touching cells of that color.
     */
    void playerChangedColor(int player, int color) {
        for (int i=0; i<width; i++)
            for (int j=0; j<height; j++)
                if (area[i][j] == player) {
                    board[i][j] = color;
                    captureAllNearbySquaresWithSameColor(i, j);
                }
    }

    /**
     * Paints a blob: it sets a random color at (x,y), records that cell as a congestion and takes
     * a 10-step random walk clamped to the board. Each step paints the same color, so at most 11
     * cells change.
     */
    private void generateCongestion(int x, int y) {
        board[x][y] = getRandomColorId();
        congestions.add(new Point(x, y));
        int color = board[x][y];

        // Clamping means a walk pressed against an edge repeats cells instead of leaving the grid.
        for (int i=0; i<10; i++) {

            switch (random.nextInt(4)) {
                case 0:
                    x++;
                    if (x > width-1)
                        x = width-1;
                    break;
                case 1:
                    x--;
                    if (x < 0)
                        x = 0;
                    break;
                case 2:
                    y++;
                    if (y > height-1)
                        y = height-1;
                    break;
                case 3:
                    y--;
                    if (y < 0)
                        y = 0;
                    break;
            }

            board[x][y] = color;
        }
    }

    /**
     * The order matters: the grid is filled, then borders and blobs are added, and only then is
     * ownership seeded and flooded from the corners, so each player starts with its whole
     * same-colored region.
     */
    private void randomize() {
        for (int i=0; i<width; i++)
            for (int j=0; j<height; j++)
                board[i][j] = getRandomColorId();

        // extra border row and column never match a real color
        for (int i=0; i<width; i++)
            board[i][height] = -1;

        for (int i=0; i<height; i++)
            board[width][i] = -1;

        congestions = new Vector<Point>();

        // One blob per 4x4 block at a random offset inside it; the largest start is (40+3, 64+3) =
        // (43, 67), which stays inside the grid.
        for (int i=0; i<width-4; i+=4)
            for (int j=0; j<height-4; j+=4)
                generateCongestion(random.nextInt(4) + i, random.nextInt(4) + j);

        generateCongestion(0, height-1);
        generateCongestion(width-1, 0);

        // The two starting regions must differ in color; each reroll of player 1's corner also
        // adds another entry to congestions.
        while (board[0][height-1] == board[width-1][0])
            generateCongestion(0, height-1);

        makeDefaultArea();
        captureAllNearbySquaresWithSameColor(0, height-1);
        captureAllNearbySquaresWithSameColor(width-1, 0);
    }

    /**
     * Recursive flood fill that gives tag to every 4-connected cell of the given color; because it
     * skips cells whose tag is not 0, each cell is visited once.
     */
    private void expandTag(int x, int y, int tag, int color) {
        tagMatrix[x][y] = tag;

        if (x > 0 && tagMatrix[x-1][y] == 0 && board[x-1][y] == color)
            expandTag(x-1, y, tag, color);

        if (y > 0 && tagMatrix[x][y-1] == 0 && board[x][y-1] == color)
            expandTag(x, y-1, tag, color);

        if (x < width-1 && tagMatrix[x+1][y] == 0 && board[x+1][y] == color)
            expandTag(x+1, y, tag, color);

        if (y < height-1 && tagMatrix[x][y+1] == 0 && board[x][y+1] == color)
            expandTag(x, y+1, tag, color);
    }

    /**
     * Counts each player's cells and rebuilds connections in the same pass, then reports the
     * scores and opens the end-game menu when a player reaches squaresToWin. If both hold exactly
     * 1575, player 1 is checked first and wins.
     */
    void updateLines() {
        int firstPlayerScore = 0;
        int secondPlayerScore = 0;

        for (int i=0; i<width; i++)
            for (int j=0; j<height; j++) {
                if (area[i][j] == 1)
                    firstPlayerScore++;
                else if (area[i][j] == 2)
                    secondPlayerScore++;

                // At the last column or row these reads hit the -1 border, which never matches a
                // color, so edge cells get no link outward.
                boolean hor = board[i][j] == board[i + 1][j];
                boolean ver = board[i][j] == board[i][j + 1];

                if (hor) {
                    if (ver)
                        connections[i][j] = 3;
                    else
                        connections[i][j] = 2;
                } else if (ver)
                    connections[i][j] = 1;
                else
                    connections[i][j] = 0;
            }

        yioGdxGame.setFirstPlayerScore(firstPlayerScore);
        yioGdxGame.setSecondPlayerScore(secondPlayerScore);

        if (firstPlayerScore >= squaresToWin)
            yioGdxGame.menuModelSpringy.createEndGameMenu(true, false);
        else if (secondPlayerScore >= squaresToWin)
            yioGdxGame.menuModelSpringy.createEndGameMenu(false, false);
    }

    /**
     * Recursive flood fill on the given matrices: unowned neighbours with the same color as (x,y)
     * take the owner of (x,y). The fill only enters cells with owner 0, so each cell is claimed
     * once and the recursion ends.
     */
    private void captureAllNearbySquaresWithSameColor(int x, int y, int[][] colorMatrix, int[][] areaMatrix) {
        int color = colorMatrix[x][y];

        if (x > 0 && colorMatrix[x-1][y] == color && areaMatrix[x-1][y] == 0) {
            areaMatrix[x-1][y] = areaMatrix[x][y];
            colorMatrix[x-1][y] = color;
            captureAllNearbySquaresWithSameColor(x-1, y, colorMatrix, areaMatrix);
        }

        if (y > 0 && colorMatrix[x][y-1] == color && areaMatrix[x][y-1] == 0) {
            areaMatrix[x][y-1] = areaMatrix[x][y];
            colorMatrix[x][y-1] = color;
            captureAllNearbySquaresWithSameColor(x, y-1, colorMatrix, areaMatrix);
        }

        if (x < width-1 && colorMatrix[x+1][y] == color && areaMatrix[x+1][y] == 0) {
            areaMatrix[x+1][y] = areaMatrix[x][y];
            colorMatrix[x+1][y] = color;
            captureAllNearbySquaresWithSameColor(x+1, y, colorMatrix, areaMatrix);
        }

        if (y < height-1 && colorMatrix[x][y+1] == color && areaMatrix[x][y+1] == 0) {
            areaMatrix[x][y+1] = areaMatrix[x][y];
            colorMatrix[x][y+1] = color;
            captureAllNearbySquaresWithSameColor(x, y+1, colorMatrix, areaMatrix);
        }
    }

    /**
     * Same flood fill as the overload above, but it works on the live board and area fields.
     */
    private void captureAllNearbySquaresWithSameColor(int x, int y) {
        int color = board[x][y];

        if (x > 0 && board[x-1][y] == color && area[x-1][y] == 0) {
            area[x-1][y] = area[x][y];
            board[x-1][y] = color;
            captureAllNearbySquaresWithSameColor(x-1, y);
        }

        if (y > 0 && board[x][y-1] == color && area[x][y-1] == 0) {
            area[x][y-1] = area[x][y];
            board[x][y-1] = color;
            captureAllNearbySquaresWithSameColor(x, y-1);
        }

        if (x < width-1 && board[x+1][y] == color && area[x+1][y] == 0) {
            area[x+1][y] = area[x][y];
            board[x+1][y] = color;
            captureAllNearbySquaresWithSameColor(x+1, y);
        }

        if (y < height-1 && board[x][y+1] == color && area[x][y+1] == 0) {
            area[x][y+1] = area[x][y];
            board[x][y+1] = color;
            captureAllNearbySquaresWithSameColor(x, y+1);
        }
    }
}
