/*
 * Renders the board of a colour-filling game with libGDX. syncCache draws every unowned square and
 * every same-colour region into the frame buffer of planetarySystemView, adds the dividing lines,
 * and keeps that area as a texture. Each frame, move advances the animations and show draws that
 * texture; after an intro slide and fade, show paints each player's owned squares, the two square
 * counts and, when allowed, the lines again. After a move, syncColors restarts a growing circle of
 * the new colour, and particles spawned along its edge show it. prepareForNewGame must run first,
 * since it sets endPos and squareSize, which every other method reads.
 */
package yio.filler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.Random;
import java.util.Vector;

public class GameBoardView {


    YioGdxGame yioGdxGame;
    GameBoard gameBoard;
    SpriteBatch spriteBatch;
    ShapeRenderer shapeRenderer;
    TextureRegion[] colorSquareRegions;
    TextureRegion cacheTextureRegion;
    float squareSize;
    /**
     * startPos and endPos are the two rectangles the cached board image moves between during the
     * intro; currentPos holds the interpolated rectangle for the current frame.
     */
    Rect startPos;
    Rect endPos;
    Rect currentPos;
    /**
     * animationFactor drives the intro slide and fade; each radius factor is multiplied by its
     * player's distance to get that player's circle radius.
     */
    FactorModelSpringy animationFactor;
    FactorModelSpringy firstRadiusFactor;
    FactorModelSpringy secondRadiusFactor;
    float firstRadius;
    float secondRadius;
    int actualFirstColor;
    int actualSecondColor;
    float firstDistance;
    float secondDistance;
    /**
     * Minimum gap in milliseconds between two particle spawns in move.
     */
    public static final long PARTICLE_SPAWN_DELAY = 15;
    long timeToSpawnNextParticle;
    Vector<Particle> animParticles;
    Random random;
    /**
     * Colours the players had before the latest syncColors; drawPlayerArea paints them underneath
     * the growing circle of the new colour.
     */
    int oldFirstColor;
    int oldSecondColor;
    /**
     * neverDrawCostlyStuff is set once, for screens under 1000 pixels tall, and blocks the
     * drawLines call in show for good; drawCostlyStuff blocks it only until move sees the clock
     * pass timeToDrawMore.
     */
    boolean neverDrawCostlyStuff;
    boolean drawCostlyStuff;
    long timeToDrawMore;


    public GameBoardView(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        gameBoard = yioGdxGame.planetarySystemModel.gameBoard;
        random = new Random();
        spriteBatch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        spriteBatch.setProjectionMatrix(yioGdxGame.camera.combined);
        shapeRenderer.setProjectionMatrix(yioGdxGame.camera.combined);
        animationFactor = new FactorModelSpringy();
        firstRadiusFactor = new FactorModelSpringy();
        firstRadiusFactor.settingsNoGravity();
        secondRadiusFactor = new FactorModelSpringy();
        secondRadiusFactor.settingsNoGravity();
        neverDrawCostlyStuff = Gdx.graphics.getHeight() < 1000;
        currentPos = new Rect();
        // A fixed pool of 50 particles; spawnParticle reuses these and never creates more.
        animParticles = new Vector<Particle>();
        for (int i = 0; i < 50; i++) {
            animParticles.add(new Particle());
        }
        loadColorRegions();
    }


    /**
     * A radius of -1 marks a particle as free, so getNextAvailableParticle hands it out first and
     * drawPlayerArea, which draws only particles with a positive radius, leaves it out.
     */
    public void prepareAllParticles() {
        for (Particle particle : animParticles) {
            particle.r = -1;
        }
    }


    /**
     * Prefers a free particle (r below 1), then one lying wholly inside the circle of the player
     * who just moved, then a random one, so it never returns null while the pool is non-empty.
     */
    private Particle getNextAvailableParticle() {
        for (Particle particle : animParticles) {
            if (particle.r < 1) return particle;
        }
        // On player 2's turn player 1 has just moved, and player 1's circle is centred on the
        // corner (endPos.x, endPos.y + endPos.height); the other branch tests against the opposite
        // corner.
        if (gameBoard.currentPlayerTurn == 2){
            for (Particle particle : animParticles) {
                if (YioGdxGame.distance(particle.x, particle.y, endPos.x, endPos.y + endPos.height) + particle.r < firstRadius) {
                    return particle;
                }
            }
        }
        else {
            for (Particle particle : animParticles) {
                if (YioGdxGame.distance(particle.x, particle.y, endPos.x + endPos.width, endPos.y) + particle.r < secondRadius) {
                    return particle;
                }
            }
        }
        return animParticles.get(random.nextInt(animParticles.size()));
    }


    private void loadColorRegions() {
        // The slot index is the colour id 0 to 5, and drawing code reads
        // colorSquareRegions[colorId] directly.
        colorSquareRegions = new TextureRegion[6];
        for (int i = 0; i < colorSquareRegions.length; i++) {
            Texture texture;
            switch (i) {
                case 0:
                    texture = new Texture(Gdx.files.internal("data/red_square.png"));
                    break;
                case 1:
                    texture = new Texture(Gdx.files.internal("data/green_square.png"));
                    break;
                case 2:
                    texture = new Texture(Gdx.files.internal("data/blue_square.png"));
                    break;
                case 3:
                    texture = new Texture(Gdx.files.internal("data/cyan_square.png"));
                    break;
                case 4:
                    texture = new Texture(Gdx.files.internal("data/yellow_square.png"));
                    break;
                case 5:
                    texture = new Texture(Gdx.files.internal("data/gray_square.png"));
                    break;
                default:
                    texture = new Texture(1, 1, Pixmap.Format.RGB888);
                    break;
            }
            // Linear filtering because each image is stretched to whatever squareSize or region
            // size the screen gives.
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            colorSquareRegions[i] = new TextureRegion(texture);
            // Flipped vertically, matching the negative vertical font scale used in show.
            colorSquareRegions[i].flip(false, true);
        }
    }


    /**
     * False switches the line pass off at once and holds it off for about 100.5 seconds; true does
     * not switch it on here but brings the deadline to 300 ms ahead, after which move switches it
     * on.
     */
    public void setDrawCostlyStuff(boolean drawCostlyStuff) {
        if (!drawCostlyStuff) {
            this.drawCostlyStuff = false;
            timeToDrawMore = System.currentTimeMillis() + 100500;
        } else {
            timeToDrawMore = System.currentTimeMillis() + 300;
        }
    }


    public void prepareForNewGame() {
        // Intro start rectangle: on a 1000x800 screen it is x 150, y 120, width 700, height 560.
        startPos = new Rect(
                Gdx.graphics.getWidth() * 0.15f,
                Gdx.graphics.getHeight() * 0.15f,
                Gdx.graphics.getWidth() * 0.7f,
                Gdx.graphics.getHeight() * 0.70f);
        // The board fills 90% of the screen height; a 1080-pixel screen and a 20-row board give
        // 972 / 20 = 48.6 pixels per square.
        squareSize = (Gdx.graphics.getHeight() * 0.9f) / gameBoard.height;
        // Centred horizontally with a 5% top margin: a 10-column board at 48.6 on a 1920-wide
        // screen is 486 wide at x = 0.5 * (1920 - 486) = 717.
        endPos = new Rect(
                0.5f * (Gdx.graphics.getWidth() - gameBoard.width * squareSize),
                0.05f * Gdx.graphics.getHeight(),
                gameBoard.width * squareSize,
                0.9f * Gdx.graphics.getHeight()
        );
        calculateVariables();
        // With the cache cleared, show draws nothing until syncCache builds a new one, since it
        // returns early while cacheTextureRegion is null.
        clearCache();
        yioGdxGame.planetarySystemView.timeToCache = System.currentTimeMillis() + 600;
        animationFactor.settingsNoElasticity();
        // animationFactor restarts at zero, so show begins with the board at startPos and fully
        // transparent.
        animationFactor.setStartConditions(0, 0.05);
        drawCostlyStuff = true;
    }


    /**
     * Each inner edge between different colours is drawn once, by checking only the right and
     * lower neighbour; the last column and row are left to the outer border drawn after the
     * loop.
     */
    void drawLines() {
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.BLACK);
        // A vertical edge sits at x = (i + 1) squares and spans row j; a horizontal edge sits at y
        // = (j + 1) squares and spans column i.
        for (int i = 0; i < gameBoard.width; i++) {
            for (int j = 0; j < gameBoard.height; j++) {
                if (i < gameBoard.width - 1 && gameBoard.getNeighbourColorId(i, j, GameBoard.DIRECTION_RIGHT) != gameBoard.field[i][j].colorId) {
                    PlanetarySystemViewGdx.drawLineByRect(
                            shapeRenderer,
                            endPos.x + (i + 1) * squareSize,
                            endPos.y + j * squareSize,
                            endPos.x + (i + 1) * squareSize,
                            endPos.y + (j + 1) * squareSize,
                            1
                    );
                }
                if (j < gameBoard.height - 1 && gameBoard.getNeighbourColorId(i, j, GameBoard.DIRECTION_DOWN) != gameBoard.field[i][j].colorId) {
                    PlanetarySystemViewGdx.drawLineByRect(
                            shapeRenderer,
                            endPos.x + i * squareSize,
                            endPos.y + (j + 1) * squareSize,
                            endPos.x + (i + 1) * squareSize,
                            endPos.y + (j + 1) * squareSize,
                            1
                    );
                }
            }
        }
        // Outer border, corner to corner: (x, y), (x + w, y), (x + w, y + h), (x, y + h) and back.
        PlanetarySystemViewGdx.drawLineByRect(shapeRenderer, endPos.x, endPos.y, endPos.x + endPos.width, endPos.y, 1);
        PlanetarySystemViewGdx.drawLineByRect(shapeRenderer, endPos.x + endPos.width, endPos.y, endPos.x + endPos.width, endPos.y + endPos.height, 1);
        PlanetarySystemViewGdx.drawLineByRect(shapeRenderer, endPos.x + endPos.width, endPos.y + endPos.height, endPos.x, endPos.y + endPos.height, 1);
        PlanetarySystemViewGdx.drawLineByRect(shapeRenderer, endPos.x, endPos.y + endPos.height, endPos.x, endPos.y, 1);
        shapeRenderer.end();
    }


    private void calculateVariables() {
        // Since prepareForNewGame sets endPos.height to 0.9 of the screen height, this gives the
        // same value it already computed.
        squareSize = endPos.height / gameBoard.height;
    }


    /**
     * squareSize comes from the old endPos height, and endPos is then rebuilt from the current
     * screen width and height.
     */
    private void duringGamePositionForFieldView() {
        squareSize = endPos.height / gameBoard.height;
        endPos = new Rect(
                0.5f * (Gdx.graphics.getWidth() - gameBoard.width * squareSize),
                0.05f * Gdx.graphics.getHeight(),
                gameBoard.width * squareSize,
                0.9f * Gdx.graphics.getHeight()
        );
    }


    /**
     * Returns false without drawing when the square has no same-coloured neighbour, so syncCache
     * draws it alone; otherwise it flood-fills the connected same-colour region, flags each member
     * hasBeenDrawn and draws the region as one piece. spriteBatch must already be begun, because
     * drawCongestion ends and restarts it.
     */
    private boolean checkForCongestion(int x, int y) {
        boolean congestionFound = false;
        if (gameBoard.hasNeighboursWithSameColor(x, y)) {

            Vector<Square> currentPoints = new Vector<Square>();
            Vector<Square> congestion = new Vector<Square>();

            currentPoints.add(gameBoard.field[x][y]);
            // Squares are flagged as they join the queue, so one reachable from two neighbours
            // joins it only once.
            gameBoard.field[x][y].hasBeenDrawn = true;

            // Taking from the end while inserting at the front makes this a first-in, first-out
            // queue.
            while (currentPoints.size() > 0) {
                Square square = currentPoints.get(currentPoints.size() - 1);
                int x1 = square.x;
                int y1 = square.y;
                // Every dequeued square is added here exactly once, giving the whole region.
                congestion.add(square);

                if (gameBoard.getNeighbourColorId(square.x, square.y, GameBoard.DIRECTION_UP) == square.colorId && !gameBoard.hasBeenDrawnSquare(x1, y1 - 1)) {
                    currentPoints.add(0, gameBoard.field[x1][y1 - 1]);
                    gameBoard.field[x1][y1 - 1].hasBeenDrawn = true;
                }

                if (gameBoard.getNeighbourColorId(square.x, square.y, GameBoard.DIRECTION_RIGHT) == square.colorId && !gameBoard.hasBeenDrawnSquare(x1 + 1, y1)) {
                    currentPoints.add(0, gameBoard.field[x1 + 1][y1]);
                    gameBoard.field[x1 + 1][y1].hasBeenDrawn = true;
                }

                if (gameBoard.getNeighbourColorId(square.x, square.y, GameBoard.DIRECTION_DOWN) == square.colorId && !gameBoard.hasBeenDrawnSquare(x1, y1 + 1)) {
                    currentPoints.add(0, gameBoard.field[x1][y1 + 1]);
                    gameBoard.field[x1][y1 + 1].hasBeenDrawn = true;
                }

                if (gameBoard.getNeighbourColorId(square.x, square.y, GameBoard.DIRECTION_LEFT) == square.colorId && !gameBoard.hasBeenDrawnSquare(x1 - 1, y1)) {
                    currentPoints.add(0, gameBoard.field[x1 - 1][y1]);
                    gameBoard.field[x1 - 1][y1].hasBeenDrawn = true;
                }

                currentPoints.remove(square);
            }

            drawCongestion(congestion);

            congestionFound = true;
        }
        return congestionFound;
    }


    /**
     * Draws one colour image over the region's bounding square, clipped to the region's own cells
     * through the depth buffer, so the region shows one continuous image instead of one copy per
     * square.
     */
    private void drawCongestion(Vector<Square> congestion) {
        int minX = congestion.firstElement().x;
        int maxX = congestion.firstElement().x;
        int minY = congestion.firstElement().y;
        int maxY = congestion.firstElement().y;
        for (Square square : congestion) {
            if (square.x < minX) minX = square.x;
            if (square.x > maxX) maxX = square.x;
            if (square.y < minY) minY = square.y;
            if (square.y > maxY) maxY = square.y;
        }
        // The bounding square's side in cells: a region spanning columns 2 to 4 in a single row
        // gives max(2, 0) + 1 = 3.
        int size = Math.max(maxX - minX, maxY - minY) + 1;
        // Offsets from the board's corner; endPos is added when drawing.
        float x = minX * squareSize;
        float y = minY * squareSize;

        // write mask
        spriteBatch.end();
        // Depth cleared to 1, tested with LESS and written, with colour writes off, so the
        // rectangles below mark only the depth buffer.
        Gdx.gl.glClearDepthf(1f);
        Gdx.gl.glClear(Gdx.gl.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glDepthFunc(Gdx.gl.GL_LESS);
        Gdx.gl.glEnable(Gdx.gl.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glColorMask(false, false, false, false);


        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        for (Square square : congestion) {
            shapeRenderer.rect(endPos.x + square.x * squareSize, endPos.y + square.y * squareSize, squareSize, squareSize);
        }
        shapeRenderer.end();

        // draw pixels only where the mask was written
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glEnable(Gdx.gl.GL_DEPTH_TEST);
        spriteBatch.begin();
        // EQUAL passes only where the rectangles wrote depth; elsewhere depth stays at the cleared
        // 1, so the image shows just inside the region.
        Gdx.gl.glDepthFunc(Gdx.gl.GL_EQUAL);
        spriteBatch.draw(
                colorSquareRegions[congestion.firstElement().colorId],
                (int) (endPos.x + x),
                (int) (endPos.y + y),
                (int) (size * squareSize),
                (int) (size * squareSize));
        spriteBatch.end();
        Gdx.gl.glDisable(Gdx.gl.GL_DEPTH_TEST);

        // Restarted because syncCache keeps drawing with this batch after this returns.
        spriteBatch.begin();
    }


    /**
     * Draws the board into planetarySystemView's frame buffer, copies the board rectangle into
     * cacheTextureRegion, then repositions the board and resets the colour animation.
     */
    void syncCache() {
        FrameBuffer frameBuffer = yioGdxGame.planetarySystemView.frameBuffer;
        frameBuffer.begin();
        Square field[][] = gameBoard.field;
        spriteBatch.begin();
        for (int i = 0; i < gameBoard.width; i++) {
            for (int j = 0; j < gameBoard.height; j++) {
                // Squares already flagged, including ones flagged by an earlier region in this
                // pass, are skipped; regions are drawn inside checkForCongestion, and a lone
                // square is drawn here only when no player owns it.
                if (!field[i][j].hasBeenDrawn && !checkForCongestion(i, j)) {
                    if (field[i][j].captureStatus == Square.PLAYER_NONE) {
                        float x = i * squareSize;
                        float y = j * squareSize;
                        spriteBatch.draw(colorSquareRegions[field[i][j].colorId], (int) (endPos.x + x), (int) (endPos.y + y), (int) (squareSize), (int) (squareSize));
                    }
                }
            }
        }
        spriteBatch.end();
        drawLines();
        // Disposes the previous cache texture before its reference is replaced.
        clearCache();

        // Read back while the frame buffer is still bound, so this has to come before
        // frameBuffer.end.
        Pixmap cachePixmap = ScreenUtils.getFrameBufferPixmap((int)endPos.x, (int)endPos.y, (int)endPos.width, (int)endPos.height);
        cacheTextureRegion = new TextureRegion(new Texture(cachePixmap));
        // The texture has its own copy of the pixels, so the pixmap can be freed right away.
        cachePixmap.dispose();

        frameBuffer.end();
        duringGamePositionForFieldView();
        // Called twice so the old colours equal the current ones: with old A, actual B and board
        // colour C, the first call gives old B, actual C and the second gives old C, actual C.
        syncColors();
        syncColors();
    }


    /**
     * Restarts the circle of the player who just moved, recomputes both circle distances, shifts
     * current colours into the old slots, pauses the line pass for 350 ms and frees all particles.
     */
    void syncColors(){
        if (gameBoard.currentPlayerTurn == 2) {
            firstRadiusFactor.setStartConditions(0, 0.15);
        } else {
            secondRadiusFactor.setStartConditions(0, 0.15);
        }
        // The circle must cover the player's farthest square, measured from that player's corner
        // cell, plus two squares of margin: a maximum distance of 5 at 40 pixels per square gives
        // 280 pixels.
        firstDistance = squareSize * ((float) gameBoard.getMaximumDistance(gameBoard.firstPlayerSquares, 0, gameBoard.height - 1) + 2);
        secondDistance = squareSize * ((float) gameBoard.getMaximumDistance(gameBoard.secondPlayerSquares, gameBoard.width - 1, 0) + 2);
        oldFirstColor = actualFirstColor;
        oldSecondColor = actualSecondColor;
        actualFirstColor = gameBoard.getFirstColorId();
        actualSecondColor = gameBoard.getSecondColorId();
        drawCostlyStuff = false;
        timeToDrawMore = System.currentTimeMillis() + 350;
        prepareAllParticles();
        // Run once so the radii reflect the restarted factors before the next draw.
        move();
    }


    void clearCache() {
        if (cacheTextureRegion != null) {
            cacheTextureRegion.getTexture().dispose();
        }
        cacheTextureRegion = null;
    }


    private void spawnParticle() {
        Particle particle = getNextAvailableParticle();
        if (particle == null) return;
        // A random angle in a quarter turn, shifted so the particle lies in the quarter around the
        // corner that faces into the board rectangle.
        float angle = random.nextFloat() * (float) Math.PI * 0.5f;
        float dist;
        float startX;
        float startY;
        if (gameBoard.currentPlayerTurn == 2) {
            angle -= (float) Math.PI * 0.5f;
            // 1.02 puts the particle just outside the circle's edge; its growth rate dr also
            // scales with that distance.
            dist = 1.02f * firstRadius;
            startX = endPos.x;
            startY = endPos.y + endPos.height;
        } else {
            angle += (float) Math.PI * 0.5f;
            dist = 1.02f * secondRadius;
            startX = endPos.x + endPos.width;
            startY = endPos.y;
        }
        particle.x = (float) Math.cos(angle) * dist + startX;
        particle.y = (float) Math.sin(angle) * dist + startY;
        particle.r = 1;
        particle.dx = 0;
        particle.dy = 0;
        particle.dr = 0.002f * dist;
    }


    /**
     * Advances the three factors, turns each into a radius, re-enables the line pass once its
     * deadline has passed, and runs particles while any circle is still growing.
     */
    void move() {
        animationFactor.move();
        firstRadiusFactor.move();
        secondRadiusFactor.move();
        firstRadius = (float)firstRadiusFactor.getFactor() * firstDistance;
        secondRadius = (float)secondRadiusFactor.getFactor() * secondDistance;
        if (!drawCostlyStuff && System.currentTimeMillis() > timeToDrawMore){
            drawCostlyStuff = true;
        }
        if (!firstRadiusFactor.isAtTheEnd() || !secondRadiusFactor.isAtTheEnd()) {
            // At most one spawn per call and only after 15 ms, so at about 60 calls a second
            // roughly one particle per call.
            if (System.currentTimeMillis() > timeToSpawnNextParticle) {
                spawnParticle();
                timeToSpawnNextParticle = System.currentTimeMillis() + PARTICLE_SPAWN_DELAY;
            }
            for (Particle particle : animParticles) {
                particle.moveLikeFillerAnim();
            }
        }
    }


    /**
     * Paints one player's owned squares through depth masks; for the player who just moved, it
     * first paints the old squares in the old colour, then a circle of the new colour from that
     * player's corner, clipped to the new squares.
     */
    private void drawPlayerArea(int playerId) {
        Vector<Square> masks;
        int oldColorId;
        int colorId;
        int circleX;
        int circleY;
        float radius;
        float dist;
        if (playerId == 1) {
            masks = gameBoard.oldFirstPlayerSquares;
            oldColorId = oldFirstColor;
            colorId = actualFirstColor;
            circleX = (int) endPos.x;
            circleY = (int) (endPos.y + endPos.height);
            radius = firstRadius;
            dist = firstDistance;
        } else {
            masks = gameBoard.oldSecondPlayerSquares;
            oldColorId = oldSecondColor;
            colorId = actualSecondColor;
            circleX = (int) (endPos.x + endPos.width);
            circleY = (int) (endPos.y);
            radius = secondRadius;
            dist = secondDistance;
        }
        // Only the player not on turn, who just made the move, gets the old-colour layer
        // underneath.
        if (gameBoard.currentPlayerTurn != playerId){
            // write mask
            Gdx.gl.glClearDepthf(1f);
            Gdx.gl.glClear(Gdx.gl.GL_DEPTH_BUFFER_BIT);
            Gdx.gl.glDepthFunc(Gdx.gl.GL_LESS);
            Gdx.gl.glEnable(Gdx.gl.GL_DEPTH_TEST);
            Gdx.gl.glDepthMask(true);
            Gdx.gl.glColorMask(false, false, false, false);

            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            for (Square square : masks) {
                float x = square.x * squareSize;
                float y = square.y * squareSize;
                // Truncating to int and adding one pixel makes neighbouring rectangles overlap: at
                // 48.6 per square, each rectangle is 49 wide from a truncated origin, leaving no
                // seams.
                shapeRenderer.rect(
                        (int) (endPos.x + x),
                        (int) (endPos.y + y),
                        (int) (squareSize) + 1,
                        (int) (squareSize) + 1);
            }

            shapeRenderer.end();

            // draw pixels only where the mask was written
            Gdx.gl.glColorMask(true, true, true, true);
            Gdx.gl.glEnable(Gdx.gl.GL_DEPTH_TEST);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            Gdx.gl.glDepthFunc(Gdx.gl.GL_EQUAL);
            shapeRenderer.setColor(ColorManager.getColorById(oldColorId));
            // A rectangle covering the whole board, cut down by the mask to the old squares.
            shapeRenderer.rect(endPos.x, endPos.y, endPos.width, endPos.height);
            shapeRenderer.end();
            Gdx.gl.glDisable(Gdx.gl.GL_DEPTH_TEST);
        }
        if (playerId == 1) {
            masks = gameBoard.firstPlayerSquares;
        } else {
            masks = gameBoard.secondPlayerSquares;
        }
        // write mask
        Gdx.gl.glClearDepthf(1f);
        Gdx.gl.glClear(Gdx.gl.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glDepthFunc(Gdx.gl.GL_LESS);
        Gdx.gl.glEnable(Gdx.gl.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glColorMask(false, false, false, false);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        for (Square square : masks) {
            float x = square.x * squareSize;
            float y = square.y * squareSize;
            shapeRenderer.rect(
                    (int) (endPos.x + x),
                    (int) (endPos.y + y),
                    (int) (squareSize) + 1,
                    (int) (squareSize) + 1);
        }

        shapeRenderer.end();

        // draw pixels only where the mask was written
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glEnable(Gdx.gl.GL_DEPTH_TEST);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        Gdx.gl.glDepthFunc(Gdx.gl.GL_EQUAL);
        shapeRenderer.setColor(ColorManager.getColorById(colorId));

        // Clipped to owned squares, so the new colour appears to spread from the corner as the
        // radius grows.
        shapeRenderer.circle(circleX, circleY, radius);
        // Particles are drawn only for the player who just moved and only while that circle still
        // grows, each with radius 0.1 of that player's distance.
        if (gameBoard.currentPlayerTurn != playerId && !getFactorModelById(playerId).isAtTheEnd()){
            for (Particle particle : animParticles) {
                if (particle.r > 0) {
                    shapeRenderer.circle((float) particle.x, (float) particle.y, 0.1f * dist);
                }
            }
        }

        shapeRenderer.end();
        Gdx.gl.glDisable(Gdx.gl.GL_DEPTH_TEST);
    }


    private FactorModelSpringy getFactorModelById(int id) {
        return (id == 1) ? firstRadiusFactor : secondRadiusFactor;
    }


    public void show() {
        if (cacheTextureRegion != null) {
            // Linear blend between startPos and endPos: at factor 0.5, x is halfway, for example
            // 150 + 0.5 * (717 - 150) = 433.5.
            currentPos.set(
                    startPos.x + (float) animationFactor.getFactor() * (endPos.x - startPos.x),
                    startPos.y + (float) animationFactor.getFactor() * (endPos.y - startPos.y),
                    startPos.width + (float) animationFactor.getFactor() * (endPos.width - startPos.width),
                    startPos.height + (float) animationFactor.getFactor() * (endPos.height - startPos.height)
            );
            spriteBatch.begin();
            Color c = spriteBatch.getColor();
            float old_alpha = c.a;
            // Alpha follows the same factor, so the board fades in while it grows.
            spriteBatch.setColor(c.r, c.g, c.b, (float)animationFactor.getFactor());
            spriteBatch.draw(cacheTextureRegion,
                    (int)currentPos.x,
                    (int)currentPos.y,
                    (int)currentPos.width,
                    (int)currentPos.height);
            // Restored because the batch keeps its colour for later draws.
            spriteBatch.setColor(c.r, c.g, c.b, old_alpha);
            spriteBatch.end();
            // Players, lines and counts appear only after the intro finishes.
            if (animationFactor.isAtTheEnd()) {
                drawPlayerArea(1);
                drawPlayerArea(2);
                if (drawCostlyStuff && !neverDrawCostlyStuff){
                    // Drawn after both player areas, so the lines sit on top of them.
                    drawLines();
                }
                spriteBatch.begin();
                BitmapFont font = yioGdxGame.menuViewGdxSpringy.getTextFont();
                font.setScale(0.9f, -0.9f);
                font.setColor(Color.LIGHT_GRAY);
                // Player 1's count sits at the left edge and player 2's is right-aligned to the
                // right edge, both 1% of the screen height past endPos.y + endPos.height.
                font.draw(spriteBatch, "" + gameBoard.firstPlayerSquares.size(), endPos.x, endPos.y + endPos.height + Gdx.graphics.getHeight() * 0.01f);
                font.draw(spriteBatch, "" + gameBoard.secondPlayerSquares.size(), endPos.x + endPos.width - font.getBounds("" + gameBoard.secondPlayerSquares.size()).width, endPos.y + endPos.height + Gdx.graphics.getHeight() * 0.01f);
                spriteBatch.end();
            }
        }
    }
}
