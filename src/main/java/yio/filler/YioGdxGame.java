/*
 * Runs the libGDX application: it builds the shared camera, the menu particle effect, the menu
 * model and view, and the game model and view. It then drives them all from render() on every
 * frame. Each frame draws the menu background and particles unless the game view fills the screen,
 * then the game view, then the menu. After drawing, it advances state and handles touches. Map
 * size and type are cycled here and passed to the model when startNewGame() runs. The static
 * angle() and distance() helpers are used by the view for line drawing.
 */
package yio.filler;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ListIterator;
import java.util.Random;
import java.util.Vector;

public class YioGdxGame implements  ApplicationListener {

	
	
	PlanetarySystemModel planetarySystemModel;
	PlanetarySystemViewGdx planetarySystemView;
	MenuModelSpringy menuModelSpringy;
	MenuViewGdxSpringy menuViewGdxSpringy;
	OrthographicCamera camera;
	private SpriteBatch spriteBatch;
	ShapeRenderer shapeRenderer;
	Random random;
	private Texture txBackground;
	private boolean gamePaused;
	public boolean gameStarted;
	/**
	 * Particle pool limit, set to one tenth of the screen height: 48 on a 480-pixel-high screen.
	 */
	int MAX_PARTICLE_NUMBER;
	TextureRegion backgroundTextureRegion;
	TextureRegion redParticleRegion;
	TextureRegion blueParticleRegion;
	TextureRegion greenParticleRegion;
	private Vector<Particle> mainScreenParticles;
	long lastTimeSpawnedParticle;
	long particleSpawnDelay;
	/**
	 * Characters a font built from this set can render, which covers Cyrillic and Latin letters,
	 * digits and punctuation.
	 */
	public static final String FONT_CHARACTERS = "0123456789йцукенгшщзхъфывапролджэячсмитьбюЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮabcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ][_!$%#@|\\/?-+=()*&.;:,{}\"´`'<>"; 
	int firstPlayerScore;
	int secondPlayerScore;
	long timeCreated;
	boolean menusCached;
	static LanguagesManager languagesManager;
	public static final int MAP_SIZE_LITTLE = 0;
	public static final int MAP_SIZE_AVERAGE = 1;
	public static final int MAP_SIZE_BIG = 2;
	public static final int MAP_TYPE_USUAL = 0;
	public static final int MAP_TYPE_SYMMETRIC = 1;
	private int mapSize;
	private int mapType;


	@Override
	public void create() {
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		
		MAX_PARTICLE_NUMBER = (int)(h / 10f);
				
		mapSize = MAP_SIZE_LITTLE;
		mapType = MAP_TYPE_USUAL;
		timeCreated = System.currentTimeMillis();
		menusCached = false;
		random = new Random();
		camera = new OrthographicCamera(w, h);
		// The camera has y pointing down, so the background region is flipped vertically to stay
		// upright.
		camera.setToOrtho(true, w, h);
		spriteBatch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		languagesManager = LanguagesManager.getInstance();
		
		txBackground = new Texture( Gdx.files.internal("data/menu_background.png") );
		backgroundTextureRegion = new TextureRegion(txBackground);
		backgroundTextureRegion.flip(false, true);
		
		loadParticleTextures();
		particleSpawnDelay = 100;
		mainScreenParticles = new Vector<Particle>();
		ListIterator<Particle> particleListIterator = mainScreenParticles.listIterator();
		for (int i=0; i<MAX_PARTICLE_NUMBER; i++){
			Particle particle = new Particle();
			// A random starting phase keeps the initial particles from pulsing in step.
			particle.mainMenuAnim = random.nextFloat()*Particle.mainMenuLongivity;
			particle.setPosition(random.nextFloat() * Gdx.graphics.getWidth(), random.nextFloat() * Gdx.graphics.getHeight());
			particle.type = random.nextInt(3);
			particle.moveMainMenuAnim();
			particleListIterator.add(particle);
		}
		
		menuModelSpringy = new MenuModelSpringy(this);
		menuViewGdxSpringy = new MenuViewGdxSpringy(this);
		
		planetarySystemModel = new PlanetarySystemModel(menuModelSpringy);
		planetarySystemView = new PlanetarySystemViewGdx(planetarySystemModel);
	}
	
	
	private void loadParticleTextures(){
		Texture txRed = new Texture( Gdx.files.internal("data/red_menu_particle.png") );
		Texture txGreen = new Texture( Gdx.files.internal("data/green_menu_particle.png") );
		Texture txBlue = new Texture( Gdx.files.internal("data/blue_menu_particle.png") );		
		txRed.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		txGreen.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		txBlue.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		redParticleRegion = new TextureRegion(txRed);
		greenParticleRegion = new TextureRegion(txGreen);
		blueParticleRegion = new TextureRegion(txBlue);
	}
	
	
	/**
	 * Called with a colour id; the body is empty, so the call has no effect.
	 */
	void colorPressed(int colorId){

	}
	
	
	private void cacheMenus(){
		menuModelSpringy.createInfoMessage();
		menuModelSpringy.createInGameMenu();
		menuModelSpringy.createNewGameSettingsMenu();
		menuModelSpringy.createGameplayOverlay();
		menuModelSpringy.createMainMenu();
	}
	
	
	/**
	 * A recycled particle restarts at phase -π/2 with radius 0, so render() skips it until its
	 * radius becomes positive.
	 */
	private void spawnParticle() {
		Particle particle = getNextAvailableParticle();
		particle.setPosition(random.nextFloat() * Gdx.graphics.getWidth(), random.nextFloat() * Gdx.graphics.getHeight());
		particle.type = random.nextInt(3);
		particle.mainMenuAnim = (float)(-Math.PI/2);
		particle.r = 0;
	}


	/**
	 * Searches from the end of the list for a particle whose animation has finished and whose
	 * radius is under 1. If none is found and the list is over the limit, it reuses the first one.
	 * Otherwise it creates a new particle, which a fresh list iterator inserts at index 0.
	 */
	Particle getNextAvailableParticle() {
		Particle res;
		int size = mainScreenParticles.size();		
		
		for (int i=size-1; i>=0; i--){
			res = mainScreenParticles.get(i);
			if (res.mainMenuAnim > Particle.mainMenuLongivity && res.r < 1){
				return res;
			}
		}
		
		if (size > MAX_PARTICLE_NUMBER){
			res = mainScreenParticles.firstElement();
			return res;
		}else{
			res = new Particle();
			ListIterator<Particle> particleListIterator = mainScreenParticles.listIterator();
			particleListIterator.add(res);
			return res;
		}
	}


	/**
	 * Returns the direction from point 1 to point 2 in radians. Vertical segments give π/2 or
	 * 3π/2, and identical points give 0. Leftward segments add π to atan: (0,0)→(1,1) gives π/4,
	 * and (0,0)→(-1,1) gives π - π/4 = 3π/4.
	 */
	static double angle(double x1, double y1, double x2, double y2) {
		if (x1 == x2){
			if (y2 > y1){
				return Math.PI/2;
			}else{
				if (y2 < y1){
					return 3*Math.PI/2;
				}else{
					return 0;
				}
			}
		}else{
			if (x2 >= x1){
				return (Math.atan((y2-y1)/(x2-x1)));
			}else{
				return (Math.PI + Math.atan((y2-y1)/(x2-x1)));
			}
		}
	}


	static double distance(double x1, double y1, double x2, double y2) {
		return Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
	}

	
	@Override
	public void dispose() {
		// Frees every texture and renderer this class creates. The game view's resources are
		// separate.
		spriteBatch.dispose();
		txBackground.dispose();
		shapeRenderer.dispose();
		redParticleRegion.getTexture().dispose();
		greenParticleRegion.getTexture().dispose();
		blueParticleRegion.getTexture().dispose();
	}



	
	public void cropAllNewButtonsInMenuModel(MenuModelSpringy menuModelSpringy){
		menuViewGdxSpringy.cropAllButtons(menuModelSpringy);
	}
	
	
	public LanguagesManager getLanguagesManager(){
		// Returns the menu model's manager, not the static field set in create().
		return menuModelSpringy.languagesManager;
	}

	
	/**
	 * Particles animate only while the menu shows. The game model advances only while the game
	 * view covers the screen and is not paused. The menu moves every frame.
	 */
	void move(){
		planetarySystemView.move();
		
		// move particles
		if (!planetarySystemView.coversAllScreen()){
			for (Particle p : mainScreenParticles) {
			    p.moveMainMenuAnim();
			}
		}else{
			if (!gamePaused) planetarySystemModel.move();
		}
		
		menuModelSpringy.move();
		
		// spawn another particle
		if (!planetarySystemView.coversAllScreen() && System.currentTimeMillis() - lastTimeSpawnedParticle > particleSpawnDelay){
			spawnParticle();
			lastTimeSpawnedParticle = System.currentTimeMillis();
		}
	}


	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		camera.update();

		
		if (!planetarySystemView.coversAllScreen()){
			spriteBatch.setProjectionMatrix(camera.combined);
			spriteBatch.begin();
			spriteBatch.draw( backgroundTextureRegion, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );
			
			for (Particle particle : mainScreenParticles) {
				int r = (int)particle.r;
				
				if (particle.r > 0){
					switch(particle.type){
					case 0: spriteBatch.draw( redParticleRegion   , (int)particle.x - r, (int)particle.y - r, r*2, r*2 ); break;
					case 1: spriteBatch.draw( greenParticleRegion , (int)particle.x - r, (int)particle.y - r, r*2, r*2 ); break;
					case 2: spriteBatch.draw( blueParticleRegion  , (int)particle.x - r, (int)particle.y - r, r*2, r*2 ); break;
					}
				}
			}
			
			spriteBatch.end();
		}
		
		// Menus are built once, on the first frame more than 100 ms after create().
		if (!menusCached && System.currentTimeMillis() - timeCreated > 100){
			menusCached = true;
			cacheMenus();
		}
		
		if (planetarySystemView.hasSomethingToShow()){
			planetarySystemView.show();			
		}
		menuViewGdxSpringy.show(menuModelSpringy);
		
		// Any exception from updating or touch handling is printed, and the frame goes on.
		try{
			move();
			checkTouch();			
		}catch(Exception error){
			error.printStackTrace();
		}
	}

	
	private void checkTouch() {
		// A touch is handled only on the frame it begins and only when exactly one finger is down.
		if (Gdx.input.justTouched() && howManyActiveTouches() == 1) {
			if (menuModelSpringy.react(Gdx.input.getX(), Gdx.input.getY())) return;
			
		}

	}

	
	public static int howManyActiveTouches(){
		int activeTouch = 0;
		// Checks pointer indices 0 to 9.
		for (int i=0; i<10; i++){
			if (Gdx.input.isTouched(i)) activeTouch++;
		}
		return activeTouch;
	}

	
	@Override
	public void resize(int width, int height) {
	
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}
	
	
	public String getMapSizeString(){
		// Stays "ERROR" if mapSize is outside the three known sizes.
		String res = "ERROR";
		
		switch(mapSize){
		case MAP_SIZE_LITTLE: res = languagesManager.getString("game_settings_map_size_little"); break;
		case MAP_SIZE_AVERAGE: res = languagesManager.getString("game_settings_map_size_average"); break;
		case MAP_SIZE_BIG: res = languagesManager.getString("game_settings_map_size_big"); break;
		}
		
		return res;
	}
	
	
	public String getMapTypeString(){
		String res;
		
		switch(mapType){
		case MAP_TYPE_USUAL: res = languagesManager.getString("game_settings_map_type_usual"); break;
		case MAP_TYPE_SYMMETRIC: res = languagesManager.getString("game_settings_map_type_symmetric"); break;
		default: res = languagesManager.getString("game_settings_map_type_usual"); break;
		}
		
		return res;
	}


	public void setFirstPlayerScore(int firstPlayerScore) {
		this.firstPlayerScore = firstPlayerScore;
	}


	public void setSecondPlayerScore(int secondPlayerScore) {
		this.secondPlayerScore = secondPlayerScore;
	}
	
	
	public void switchMapSize(){
		// Cycles little, average, big, then back to little.
		mapSize++;
		if (mapSize > MAP_SIZE_BIG){
			mapSize = MAP_SIZE_LITTLE;
		}
	}
	
	
	public void switchMapType(){
		mapType++;
		if (mapType > MAP_TYPE_SYMMETRIC){
			mapType = MAP_TYPE_USUAL;
		}
	}
	
	
	/**
	 * The background must be cached before generation, and the board view is reset after it. Any
	 * failure prints the error and rebuilds the main menu.
	 */
	public void startNewGame(boolean singlePlayer){
		try{
			gameStarted = true;
			planetarySystemView.cacheTexture();
			planetarySystemModel.generate(mapSize, mapType);
			planetarySystemView.gameBoardView.prepareForNewGame();			
			planetarySystemModel.gameBoard.multiPlayerGame = !singlePlayer;			
		}catch(Throwable error){
			error.printStackTrace();
			menuModelSpringy.createMainMenu();
		}
		
	}


	public PlanetarySystemModel getPlanetarySystemModel() {
		return planetarySystemModel;
	}


	public void setGamePaused(boolean gamePaused) {
		this.gamePaused = gamePaused;
	}


	public PlanetarySystemViewGdx getPlanetarySystemView() {
		return planetarySystemView;
	}

	
	public void onBackPressed(){
		// Opens the in-game menu and pauses only during an unpaused game; it does nothing
		// otherwise.
		if (gameStarted && !gamePaused){
			menuModelSpringy.createInGameMenu();
			setGamePaused(true);
		}
	}
}
