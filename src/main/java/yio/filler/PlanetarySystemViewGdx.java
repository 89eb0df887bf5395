/*
 * Draws the game screen: a cropped background image under the game board, either live or as a
 * snapshot scaled about the screen centre while zooming in or out. A springy factor model drives
 * the zoom; minimize() and maximize() first render the current screen into a frame buffer, then
 * restart that model. While the factor is below full screen, show() only draws that snapshot, and
 * move() pauses the board. The background is loaded by cacheTexture(), and show() draws nothing
 * until it exists.
 */
package yio.filler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class PlanetarySystemViewGdx {


	PlanetarySystemModel planetarySystemModel;
	GameBoardView gameBoardView;
	YioGdxGame yioGdxGame;
	BitmapFont font;
	/**
	 * Zoom factor: 1 means the board fills the screen and values near 0 mean it has shrunk to
	 * almost nothing.
	 */
	FactorModelSpringy factorModelZoom;
	private float aLim;
	private float da;
	private float sSize;
	private float sa;
	private float sn;
	SpriteBatch spriteBatch;
	ShapeRenderer shapeRenderer;
	/**
	 * Screen-sized off-screen target that the snapshot used for zoom animation is rendered into.
	 */
	FrameBuffer frameBuffer;
	TextureRegion textureRegionForAnimation;
	float cx;
	float cy;
	float height;
	float width;
	float linkLineWidth;
	float selectionLineWidth;
	/**
	 * show() builds the board cache only once the system clock has passed this time.
	 */
	long timeToCache;
	

	public PlanetarySystemViewGdx(PlanetarySystemModel planetarySystemModel) {
		this.planetarySystemModel = planetarySystemModel;
		
		gameBoardView = new GameBoardView(planetarySystemModel.yioGdxGame);
		yioGdxGame = planetarySystemModel.getYioGdxGame();


		font = yioGdxGame.menuViewGdxSpringy.getTextFont();
		factorModelZoom = new FactorModelSpringy();
		factorModelZoom.settingsNoGravity();
		spriteBatch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		
		cx = Gdx.graphics.getWidth() / 2;
		cy = Gdx.graphics.getHeight() / 2;

		height = Gdx.graphics.getHeight();
		width = Gdx.graphics.getWidth();
		
		linkLineWidth = 0.004f * height;
		selectionLineWidth = 0.002f * height;
		
		textureRegionForAnimation = new TextureRegion();
	}

	
	/**
	 * Loads the background only once. It keeps the middle 40% of the image, from 30% to 70% on
	 * each axis: for a 1000-pixel-wide image that is x 300 with width 400.
	 */
	public void cacheTexture(){
		if (planetarySystemModel.gameBackground == null){
			Texture txBackground = new Texture( Gdx.files.internal("data/game_background.png") );
			txBackground.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			planetarySystemModel.gameBackground = new TextureRegion(txBackground, (int)(txBackground.getWidth()*0.3f), (int)(txBackground.getHeight()*0.3f), (int)(txBackground.getWidth()*0.4f), (int)(txBackground.getHeight()*0.4f));
			shapeRenderer.setProjectionMatrix( yioGdxGame.camera.combined );			
		}
	}
	
	
	public static void drawLineByRect(ShapeRenderer shapeRenderer, float x1, float y1, float x2, float y2, float width){
		// Draws a thick line as a rectangle that starts at (x1, y1 - width/2) and is as long as
		// the segment. It is rotated about (x1, y1), offset (0, width/2), and the angle is
		// converted from radians to degrees.
		shapeRenderer.rect(x1, y1-width/2, (float)YioGdxGame.distance(x1, y1, x2, y2), width, 0, width/2, (float)(YioGdxGame.angle(x1, y1, x2, y2)*57.295f));
	}

	
	/**
	 * Camera matrices are refreshed first so that the off-screen render matches what is on screen.
	 * The frame buffer's colour texture then backs the animation region.
	 */
	public void syncTextureRegionForAnimation(){
		yioGdxGame.camera.update();
		shapeRenderer.setProjectionMatrix( yioGdxGame.camera.combined );		
		spriteBatch.setProjectionMatrix(yioGdxGame.camera.combined);
		
		frameBuffer.begin();
		showInternals();
		frameBuffer.end();
		textureRegionForAnimation.setTexture( frameBuffer.getColorBufferTexture() );
	}
	
	
	public void minimize(){
		// The snapshot must be taken before the zoom restarts, because show() draws it whenever
		// the view no longer covers the screen.
		syncTextureRegionForAnimation();
		factorModelZoom.setStartConditions(1, -0.22);
	}
	
	
	public void maximize(){
		syncTextureRegionForAnimation();
		factorModelZoom.setStartConditions(0, 0.17);		
	}
	
	
	private void drawParticles(){
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		
		for (Particle particle : planetarySystemModel.particles){
			shapeRenderer.setColor(particle.color);
			shapeRenderer.circle((float)particle.x, (float)particle.y, (float)particle.r);
		}
		
		shapeRenderer.end();
	}
	
	
	private void drawField(){
		gameBoardView.show();
	}


	public void move() {
		factorModelZoom.move();
		// The board is animated only while the view is fully zoomed in.
		if (coversAllScreen()) gameBoardView.move();
	}
	

	private void showInternals() {
		// sprite batch
		spriteBatch.begin();
		spriteBatch.draw( planetarySystemModel.gameBackground, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );
		spriteBatch.end();
		
		drawField();
	}			
	
	
	public void show(){
		// No game has been started, because cacheTexture() has not run.
		if (planetarySystemModel.gameBackground == null) return;
		
		yioGdxGame.camera.update();		
		shapeRenderer.setProjectionMatrix( yioGdxGame.camera.combined );		
		spriteBatch.setProjectionMatrix(yioGdxGame.camera.combined);

		if (coversAllScreen()){
			showInternals();
			
			if (gameBoardView.cacheTextureRegion == null && System.currentTimeMillis() > timeToCache){
				gameBoardView.syncCache();				
			}
			
		}else{
			spriteBatch.begin();
			// Scales the snapshot about the centre by the factor f. On an 800x480 screen with f =
			// 0.5, cx = 400 and cy = 240, so it is drawn at (200, 120) with size 400x240.
			spriteBatch.draw( textureRegionForAnimation.getTexture(), cx-cx*(float)factorModelZoom.getFactor(), cy-cy*(float)factorModelZoom.getFactor(), 2*cx*(float)factorModelZoom.getFactor(), 2*cy*(float)factorModelZoom.getFactor() );
			spriteBatch.end();			
		}
		
	}
	
	
	public GameBoardView getGameBoardView(){
		return gameBoardView;
	}
	
	
	public boolean coversAllScreen(){
		// Full screen requires a factor above 0.999 and a dy that is not negative, so a view that
		// has just started shrinking from 1 counts as animating.
		return (factorModelZoom.getFactor() > 0.999 && factorModelZoom.dy >= 0);
	}
	
	
	public boolean hasSomethingToShow(){
		// Below this factor the zoomed snapshot is too small to be worth drawing.
		return factorModelZoom.getFactor() > 0.005;
	}


	public FactorModelSpringy getFactorModelZoom() {
		return factorModelZoom;
	}
}
