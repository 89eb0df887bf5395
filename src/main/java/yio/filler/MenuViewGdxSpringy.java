/*
 * Renders the menu buttons with libGDX in two phases. cropAllButtons first stacks every button's
 * unscaled rectangle and draws each one's background and text into an off-screen frame buffer. It
 * then copies that area into a texture owned by the button, unless the button already has one or
 * gets an image file by id. show later uses the depth buffer as a stencil. Button shapes are
 * written to depth only, then textures are drawn with an EQUAL depth test, so pixels land only
 * inside those shapes. The batch and shape renderer both take the game camera's combined matrix
 * before each phase.
 */
package yio.filler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.Vector;

import yio.filler.buttons.MenuButtonSpringy;

public class MenuViewGdxSpringy {
	
	Color cornerColor1 = Color.LIGHT_GRAY;
	Color cornerColor2 = Color.GRAY;
    TextureRegion greenDot;
    TextureRegion redDot;
    Color pressRectColor = new Color(0.5f, 0.5f, 0.5f, 1);
    Pixmap bigPixmap;
    /**
     * Sum of all original button heights after detectButtonsOriginalPosition, i.e. the height of
     * the vertical stack.
     */
    float totalOffset;
    Texture bigTexture;
    Color textColor;
    double h;
    private double n;

    YioGdxGame yioGdxGame;
    SpriteBatch spriteBatch;
    ShapeRenderer shapeRenderer;
    FrameBuffer frameBuffer;
    float textOriginalSize;
    FreeTypeFontGenerator freeTypeFontGenerator;
    BitmapFont textFont;
    private final double gapFactor;
    /**
     * Corner radius for the depth mask: 2% of screen width, e.g. 9 px on a 480 px wide screen.
     */
    int buttonRoundRadius;
    int loopLimiter;
    int textTrimDifference;
    TextureRegion grayDot;
    Texture debugTexture;
    TextureRegion transparentPixelRegion;

	public MenuViewGdxSpringy(YioGdxGame yioGdxGame) {
		this.yioGdxGame = yioGdxGame;
		spriteBatch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        // Screen-sized off-screen canvas used to render dots and buttons before reading their
        // pixels back.
        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);

        // Font size is 5% of screen height with a floor of 24 px: 480 px gives 24, 1080 px gives
        // 54.
        textOriginalSize = 0.05f * Gdx.graphics.getHeight();
        if (textOriginalSize < 24)
            textOriginalSize = 24;

        freeTypeFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("data/calibri.TTF"));
        textFont = freeTypeFontGenerator.generateFont((int)textOriginalSize, YioGdxGame.FONT_CHARACTERS, false);
        // The font is flipped vertically to match the y-down projection the text is drawn with.
        textFont.setScale(1, -1);
        textFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        gapFactor = 3;
        buttonRoundRadius = (int) (0.02f * Gdx.graphics.getWidth());
        textTrimDifference = (int) (0.002f * Gdx.graphics.getHeight());
        grayDot = null;
        debugTexture = null;

        createDots();
	}
	
	/**
	 * Built from a full-width middle band, two strips inset by the radius at top and bottom, and
	 * four corner circles. For a 100x40 rect with radius 10 that is a 100x20 band plus two 80x10
	 * strips. Rects under 1 px in either side draw nothing. The caller must already have begun the
	 * shape renderer.
	 */
	private void drawRoundRect(Rect position, float roundRadius, Color color) {
		if (position.width < 1 || position.height < 1) return;
		shapeRenderer.setColor(color);
		shapeRenderer.rect(position.x, position.y + roundRadius, position.width, position.height - 2*roundRadius);
		shapeRenderer.rect(position.x + roundRadius, position.y, position.width - 2*roundRadius, roundRadius);
		shapeRenderer.rect(position.x + roundRadius, position.y + position.height - roundRadius, position.width - 2*roundRadius, roundRadius);
		shapeRenderer.circle(position.x + roundRadius, position.y + roundRadius, roundRadius);
		shapeRenderer.circle(position.x + position.width - roundRadius, position.y + roundRadius, roundRadius);
		shapeRenderer.circle(position.x + roundRadius, position.y + position.height - roundRadius, roundRadius);
		shapeRenderer.circle(position.x + position.width - roundRadius, position.y + position.height - roundRadius, roundRadius);
	}
	
	/**
	 * Builds a 1x1 gray texture from pressRectColor for the pressed overlay. It also renders
	 * single green and red pixels into the frame buffer and reads them back as one-pixel textures.
	 */
	private void createDots() {
        Pixmap grayPixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
        grayPixmap.setColor(pressRectColor);
        grayPixmap.fill();
        grayDot = new TextureRegion(new Texture(grayPixmap), 1, 1);
        grayPixmap.dispose();

		yioGdxGame.camera.update();
		spriteBatch.setProjectionMatrix(yioGdxGame.camera.combined);
        shapeRenderer.setProjectionMatrix(yioGdxGame.camera.combined);

		frameBuffer.begin();
        Gdx.gl.glClearColor(0, 0.5f, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.GREEN);
		shapeRenderer.rect(0, 0, 1, 1);
        shapeRenderer.setColor(Color.RED);
        shapeRenderer.rect(0, 1, 1, 1);
        shapeRenderer.end();
        // The rows read, screen height minus 1 and minus 2, are where the y-down camera puts the
        // rects drawn at y 0 and y 1. The reads must happen before frameBuffer.end().
        Pixmap greenPixmap = ScreenUtils.getFrameBufferPixmap(0, Gdx.graphics.getHeight() - 1, 1, 1);
        Pixmap redPixmap = ScreenUtils.getFrameBufferPixmap(0, Gdx.graphics.getHeight() - 2, 1, 1);
        greenDot = new TextureRegion(new Texture(greenPixmap));
        redDot = new TextureRegion(new Texture(redPixmap));
        greenPixmap.dispose();
        redPixmap.dispose();
		frameBuffer.end();

        transparentPixelRegion = new TextureRegion(new Texture(Gdx.files.internal("data/transparent_pixel.png")));
	}
	
	/**
	 * Sizes each button from its line count and stacks the buttons vertically from y 0. Height is
	 * lines*size + (lines+1)*size/3. With size 40 and 2 lines that is 80 + 3*13.33 = 120.
	 */
	private void detectButtonsOriginalPosition(MenuModelSpringy menuModelSpringy) {
		int totalButtons = menuModelSpringy.menuButtons.size();
		int tempOffset = 0;
		float textVerticalPadding = textOriginalSize / 3;
		for (int i=0; i<totalButtons; i++) {
			MenuButtonSpringy tempButton = menuModelSpringy.menuButtons.get(i);
			float lines = tempButton.getText().size();
			Rect original = tempButton.getOriginalPosition();
			Rect ending = tempButton.getEndPosition();
			original.height = lines * textOriginalSize + (1 + lines) * textVerticalPadding;
			// Height never drops below the end height. Width is then scaled to keep the end
			// rectangle's aspect ratio.
			if (original.height < ending.height) original.height = ending.height;
			original.width = ending.width * (original.height / ending.height);
			original.x = 0;
			original.y = tempOffset;
			tempOffset += original.height;
		}
		totalOffset = tempOffset;
	}
	
	public float getTextOriginalSize() {
		return textOriginalSize;
	}
	
	/**
	 * Copies a width x height block from the frame buffer into the button's texture region. The
	 * block's vertical offset puts it at the corner where the button was just drawn at origin. It
	 * must run while the frame buffer is bound.
	 */
	private void transferFromBufferToTexture(MenuButtonSpringy tempButton) {
		Rect tempPos = tempButton.getOriginalPosition();
		Pixmap buttonPixmap = ScreenUtils.getFrameBufferPixmap((int)tempPos.x, Gdx.graphics.getHeight() - (int)tempPos.height, (int)tempPos.width, (int)tempPos.height);
		tempButton.setTextureRegion(
				new TextureRegion(
						new Texture(
								buttonPixmap
							)
					)
				);
		buttonPixmap.dispose();
	}
	
	/**
	 * Loads the image flipped vertically, as the font is, with linear filtering.
	 */
	private void loadTextureRegionForButton(MenuButtonSpringy tempButton, String tempAddress) {
		TextureRegion tempTr = new TextureRegion(new Texture(Gdx.files.internal(tempAddress)));
		tempTr.flip(false, true);
		tempTr.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		tempButton.setTextureRegion(tempTr);
	}
	
	/**
	 * Returns true when the id maps to an image file, which then replaces the rendered texture.
	 * Ids 20–25 and 30–35 share the same six square images pairwise.
	 */
	private boolean checkForTexturedButton(MenuButtonSpringy tempButton) {
		boolean foundSpecialCode = true;
		switch (tempButton.getId()) {
			default:
				foundSpecialCode = false;
				break;
			case 3:
				loadTextureRegionForButton(tempButton, "data/greenTriangleButton.png");
				break;
			case 20:
			case 30:
				loadTextureRegionForButton(tempButton, "data/red_square.png");
				break;
			case 21:
			case 31:
				loadTextureRegionForButton(tempButton, "data/green_square.png");
				break;
			case 22:
			case 32:
				loadTextureRegionForButton(tempButton, "data/blue_square.png");
				break;
			case 23:
			case 33:
				loadTextureRegionForButton(tempButton, "data/cyan_square.png");
				break;
			case 24:
			case 34:
				loadTextureRegionForButton(tempButton, "data/yellow_square.png");
				break;
			case 25:
			case 35:
				loadTextureRegionForButton(tempButton, "data/gray_square.png");
				break;
		}//switch (id)
		return foundSpecialCode;
	}
	
	/**
	 * Needs the camera to be set up. Every button lacking a texture is drawn at the origin over
	 * the previous one, then copied out before the next is drawn.
	 */
	public void cropAllButtons(MenuModelSpringy menuModelSpringy) {
		detectButtonsOriginalPosition(menuModelSpringy);

		yioGdxGame.camera.update();
		spriteBatch.setProjectionMatrix(yioGdxGame.camera.combined);
        shapeRenderer.setProjectionMatrix(yioGdxGame.camera.combined);
        textFont.setScale(1, -1);
		int totalButtons = menuModelSpringy.menuButtons.size();
		frameBuffer.begin();
        Gdx.gl.glClearColor(0, 0.5f, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		for (int i=0; i<totalButtons; i++) {
			MenuButtonSpringy tempButton = menuModelSpringy.menuButtons.get(i);
            // Buttons that already hold a texture are skipped, so calling this again only renders
            // newly added buttons.
            if (tempButton.getTextureRegion() != null) continue; //not all buttons must be drawn
            if (checkForTexturedButton(tempButton)) continue;

			showButtonToCrop(tempButton);
			spriteBatch.begin();
			showButtonTextToCrop(tempButton);
			spriteBatch.end();
			transferFromBufferToTexture(tempButton);
		}
		frameBuffer.end();
	}
	
	/**
	 * Ids 6, 18 and 19 get a flat black or gray fill in place of the gradient. Returning true
	 * tells the caller the background is done.
	 */
	private boolean checkForSpecialButtons(MenuButtonSpringy tempButton) {
		boolean specialCode = true;
		Rect position = tempButton.getOriginalPosition();
		switch (tempButton.getId()) {
			default:
				specialCode = false;
				break;
			case 6:
				shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
				shapeRenderer.setColor(Color.BLACK);
				shapeRenderer.rect(0, 0, position.width, position.height);
				shapeRenderer.end();
				break;
			case 18:
			case 19:
				shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
				shapeRenderer.setColor(Color.GRAY);
				shapeRenderer.rect(0, 0, position.width, position.height);
				shapeRenderer.end();
				break;
		}
		return specialCode;
	}
	
	private void showButtonToCrop(MenuButtonSpringy tempButton) {
		Rect position = tempButton.getOriginalPosition();
		if (position.width < 2 || position.height < 2) return;
		if (checkForSpecialButtons(tempButton)) return;

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // Vertical gradient: light gray on the y 0 edge, gray on the opposite edge.
        shapeRenderer.rect(0, 0, position.width, position.height, cornerColor1, cornerColor1, cornerColor2, cornerColor2);
        shapeRenderer.end();
    }
	
	/**
	 * Splits the height into units: each line gets gapFactor units of gap above it and one unit
	 * for itself, plus one spare. Example: height 120 with 2 lines gives unit 120/9 = 13.33. The
	 * first baseline falls at 26.67 and the second at 80. Left padding is one unit unless the text
	 * is centered.
	 */
	private void showButtonTextToCrop(MenuButtonSpringy tempButton) {
		Rect position = tempButton.getOriginalPosition();
		textColor = tempButton.getTextColor();
		Vector<String> text = tempButton.getText();
		int lines = text.size();
		double normalLineHeight = position.height / (lines * gapFactor + lines + 1);
		double up = gapFactor * normalLineHeight;
		float textPositionHorizontal = (float)normalLineHeight;
		float cy = (float) - (up + normalLineHeight) / 2;
		for (int j=0; j<lines; j++) {
			String tempLine = text.get(j);
			cy += up + normalLineHeight;
			// Centered text recomputes x per line from that line's measured width. Otherwise the
			// padding from above is kept for all lines.
			if (tempButton.getTextAlign() == MenuButtonSpringy.TEXT_ALIGN_CENTER) {
				BitmapFont.TextBounds bounds = textFont.getBounds(tempLine);
				float textWidth = bounds.width;
				textPositionHorizontal = (tempButton.getOriginalPosition().width - textWidth) / 2;
			}
			textFont.setColor(tempButton.getTextColor());
			textFont.draw(spriteBatch, tempLine, textPositionHorizontal, cy);
		}
	}

	/**
	 * Draws custom mask geometry inside the open shape-renderer pass. Returning true skips the
	 * default rounded rect. Id 6 gets a square-cornered mask. Ids 9 and 17 add extra areas but
	 * return false, so the rounded rect is drawn too.
	 */
	private boolean checkForSpecialMask(MenuButtonSpringy menuButtonSpringy) {
		boolean specialCode = true;
		switch (menuButtonSpringy.getId()) {
			default:
				specialCode = false;
				break;
            case 6:
                Rect position1 = menuButtonSpringy.getPosition();
                shapeRenderer.rect(position1.x, position1.y, position1.width, position1.height);
                break;
            case 9:
                Rect position2 = menuButtonSpringy.getPosition();
                shapeRenderer.rect(position2.x, position2.y, position2.width, 3.5f * position2.height);
                shapeRenderer.rect(position2.x + 0.5f*position2.width, position2.y, position2.width, 3.0f * position2.height);
                specialCode = false;
                break;
            case 17:
                Rect position5 = menuButtonSpringy.getPosition();
                // This mask reaches two heights above y and half a height below it.
                shapeRenderer.rect(position5.x, position5.y - 2 * position5.height, position5.width, 2.5f * position5.height);
                specialCode = false;
                break;
            // Masks only a plus sign centered at 45% width and 50% height. Its strokes are 5% of
            // the width thick.
            case 51:
                Rect position4 = menuButtonSpringy.getPosition();
                PlanetarySystemViewGdx.drawLineByRect(shapeRenderer, (float)(position4.x + 0.45*position4.width), (float)(position4.y + 0.3*position4.height), (float)(position4.x + 0.45*position4.width), (float)(position4.y + 0.7*position4.height), 0.05f * position4.width);
                PlanetarySystemViewGdx.drawLineByRect(shapeRenderer, (float)(position4.x + 0.25*position4.width), (float)(position4.y + 0.5*position4.height), (float)(position4.x + 0.65*position4.width), (float)(position4.y + 0.5*position4.height), 0.05f * position4.width);
                break;
        }
		return specialCode;
	}

	public BitmapFont getTextFont() {
		return textFont;
	}
	
	/**
	 * Expects the frame already cleared of color. Invisible buttons add no mask, so their textures
	 * fail the depth test wherever no other mask covers them.
	 */
	public void show(MenuModelSpringy menuModelSpringy) {
		int totalButtons = menuModelSpringy.menuButtons.size();
		
		yioGdxGame.camera.update();
        shapeRenderer.setProjectionMatrix(yioGdxGame.camera.combined);

		// Depth is reset to 1 and the depth test is turned on so the mask shapes can write nearer
		// depth values.
		Gdx.gl.glClearDepthf(1f);
		Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glDepthFunc(GL20.GL_LESS);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		Gdx.gl.glDepthMask(true);
		
		// Only depth is written here, so the shapes leave no visible color.
		Gdx.gl.glColorMask(false, false, false, false); //pristine color channel
		
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		for (int i=0; i<totalButtons; i++) {
			MenuButtonSpringy tempButton = menuModelSpringy.menuButtons.get(i);
            if (!tempButton.isVisible()) continue;
            if (checkForSpecialMask(tempButton)) continue;
			Rect position = tempButton.getPosition();
			drawRoundRect(new Rect((int)position.x, (int)position.y, (int)position.width, (int)position.height), buttonRoundRadius, Color.BLACK);
		}
		shapeRenderer.end();
		
		Gdx.gl.glColorMask(true, true, true, true);
		Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
        
        spriteBatch.setProjectionMatrix(yioGdxGame.camera.combined);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        spriteBatch.begin();
        // Sprites drawn at the same depth as the mask pass only where a mask wrote depth.
        // Everywhere else the stored depth is still 1.
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
		for (int i=0; i<totalButtons; i++) {
			MenuButtonSpringy tempButton = menuModelSpringy.menuButtons.get(i);
			Rect position = tempButton.getPosition();
			Color c = spriteBatch.getColor();
			float old_alpha = c.a;
	        // Each button's alpha is applied through the batch tint and restored after the button,
	        // so later draws keep the old alpha.
	        spriteBatch.setColor(c.r, c.g, c.b, tempButton.getAlpha());
            if (tempButton.getTextureRegion() != null && position.width > 1) {
                spriteBatch.draw(tempButton.getTextureRegion(), (int) position.x, (int) position.y, (int) position.width, (int) position.height);
                // A pressed button gets a half-transparent gray layer over its texture.
                if (tempButton.isPressed()) {
                    spriteBatch.setColor(c.r, c.g, c.b, 0.5f);
                    spriteBatch.draw(grayDot, (int) position.x, (int) position.y, (int) position.width, (int) position.height);
                }
            }
	        spriteBatch.setColor(c.r, c.g, c.b, old_alpha);
		}

        // An optional full-screen texture drawn over everything with the depth test off.
        if (debugTexture != null) {
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
            spriteBatch.draw(debugTexture, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }

		spriteBatch.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
	}

}
