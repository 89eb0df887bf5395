/*
 * Builds each menu screen out of animated buttons kept in one shared vector and reused by numeric
 * id. Each create method calls menuBegin, which sends every visible button off screen by its
 * disposal method. It then fetches buttons by id through getNextAvailableButton and sets their
 * start and end rectangles, spring settings, text and shared react behavior. It ends with menuEnd,
 * which hands the model to the game for cropping. During play, color buttons use ids 20–25 for the
 * left column and 30–35 for the right, and colorButtonAction hides them, updates the board and
 * reveals the next set.
 */
package yio.filler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import java.util.ListIterator;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import yio.filler.buttons.MenuButtonSpringy;
import yio.filler.buttons.ReactBehaviorChangeMapSize;
import yio.filler.buttons.ReactBehaviorChangeMapType;
import yio.filler.buttons.ReactBehaviorColorButtonPressed;
import yio.filler.buttons.ReactBehaviorCreateInGameMenu;
import yio.filler.buttons.ReactBehaviorCreateInfoMessage;
import yio.filler.buttons.ReactBehaviorCreateMainMenu;
import yio.filler.buttons.ReactBehaviorCreateNewGameSettings;
import yio.filler.buttons.ReactBehaviorExit;
import yio.filler.buttons.ReactBehaviorNone;
import yio.filler.buttons.ReactBehaviorResumeGame;
import yio.filler.buttons.ReactBehaviorStartGame;
import yio.filler.buttons.ReactBehaviorSurrender;

public class MenuModelSpringy {

    /**
     * Disposal codes are stored on each button and switched on in disposeOfButton; DEFAULT,
     * TO_CENTER and MESSAGE_BUTTON all take the same collapse-to-center path.
     */
    final static private int DISPOSE_DEFAULT = 0;
    final static private int DISPOSE_TO_CENTER = 1;
    final static private int DISPOSE_MESSAGE_BUTTON = 2;
    final static private int DISPOSE_VERTICAL_DISPOSAL = 3;
    final static private int DISPOSE_VERTICAL_DISPOSAL_UP = 4;
    final static private int DISPOSE_VERTICAL_DISPOSAL_DOWN = 5;
    final static private int DISPOSE_HORIZONTAL_DISPOSE = 6;
    final static private int DISPOSE_FAST_HORIZONTAL_DISPOSE = 7;

    /**
     * One behavior instance per action is shared by every button that uses it; the two start-game
     * instances differ only by their flag, true for the single-player button and false for the
     * multi-player one.
     */
    final static private ReactBehaviorCreateMainMenu REACT_BEHAVIOR_CREATE_MAIN_MENU = new ReactBehaviorCreateMainMenu();
    final static private ReactBehaviorNone REACT_BEHAVIOR_NONE = new ReactBehaviorNone();
    final static private ReactBehaviorExit REACT_BEHAVIOR_EXIT = new ReactBehaviorExit();
    final static private ReactBehaviorCreateInfoMessage REACT_BEHAVIOR_CREATE_INFO_MESSAGE = new ReactBehaviorCreateInfoMessage();
    final static private ReactBehaviorStartGame REACT_BEHAVIOR_START_GAME_SINGLE_PLAYER = new ReactBehaviorStartGame(true);
    final static private ReactBehaviorStartGame REACT_BEHAVIOR_START_GAME_MULTI_PLAYER = new ReactBehaviorStartGame(false);
    final static private ReactBehaviorCreateInGameMenu REACT_BEHAVIOR_CREATE_IN_GAME_MENU = new ReactBehaviorCreateInGameMenu();
    final static private ReactBehaviorChangeMapSize REACT_BEHAVIOR_CHANGE_MAP_SIZE = new ReactBehaviorChangeMapSize();
    final static private ReactBehaviorChangeMapType REACT_BEHAVIOR_CHANGE_MAP_TYPE = new ReactBehaviorChangeMapType();
    final static private ReactBehaviorResumeGame REACT_BEHAVIOR_RESUME_GAME = new ReactBehaviorResumeGame();
    final static private ReactBehaviorCreateNewGameSettings REACT_BEHAVIOR_CREATE_NEW_GAME_SETTINGS = new ReactBehaviorCreateNewGameSettings();
    final static private ReactBehaviorSurrender REACT_BEHAVIOR_SURRENDER = new ReactBehaviorSurrender();

    /**
     * Kept as fields so updateChangeButtonsText can retitle them; they are assigned only in
     * createNewGameSettingsMenu.
     */
    private MenuButtonSpringy changeMapSizeButton;
    private MenuButtonSpringy changeMapTypeButton;
    YioGdxGame yioGdxGame;
    LanguagesManager languagesManager;
    /**
     * Holds every button ever created, in creation order; the shown code never removes one, and
     * react depends on this order.
     */
    final Vector<MenuButtonSpringy> menuButtons;
    /**
     * A zero-size rectangle at the screen center; many buttons grow out of it on launch.
     */
    private final Rect startPosition;
    /**
     * A zero-size rectangle at half the width and 1% of the height; the in-game menu grows from
     * here.
     */
    private final Rect topCenterPosition;
    /**
     * Screen size is read once at construction, and all layouts built here use these values.
     */
    private final float width;
    private final float height;
    Random random;
    /**
     * Six behaviors per player, where the list index is the color id and the second constructor
     * argument is the player number, 1 or 2.
     */
    Vector<ReactBehaviorColorButtonPressed> reactBehaviorFirstColorButtonPressedVector;
    Vector<ReactBehaviorColorButtonPressed> reactBehaviorSecondColorButtonPressedVector;
    /**
     * bHeight is one sixth of the screen height; bWidth starts at 7% of the width but is
     * recomputed from the board in revealColorButtons.
     */
    float bHeight;
    float bWidth;


    public MenuModelSpringy(YioGdxGame gdxGame) {
        yioGdxGame = gdxGame;
        languagesManager = YioGdxGame.languagesManager;

        menuButtons = new Vector<>();
        // getWidth() / 2 is integer division, so an odd width of 801 gives a center x of 400.
        startPosition = new Rect(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0, 0);
        topCenterPosition = new Rect(Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getHeight() * 0.01f, 0, 0);
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        random = new Random();

        reactBehaviorFirstColorButtonPressedVector = new Vector<>();
        reactBehaviorSecondColorButtonPressedVector = new Vector<>();
        for (int i=0; i<6; i++) {
            reactBehaviorFirstColorButtonPressedVector.add(new ReactBehaviorColorButtonPressed(i, 1));
            reactBehaviorSecondColorButtonPressedVector.add(new ReactBehaviorColorButtonPressed(i, 2));
        }

        // Both operands are ints, so the division truncates before becoming a float; a height of
        // 1000 gives 166, and six rows cover 996 pixels.
        bHeight = Gdx.graphics.getHeight() / reactBehaviorFirstColorButtonPressedVector.size();
        bWidth = 0.07f * Gdx.graphics.getWidth();
    }


    /**
     * Picks a target rectangle from the button's disposal code and launches the button toward it;
     * a null button is ignored. Alpha direction is set to false here, the reverse of what
     * getNextAvailableButton sets when a button is brought back.
     */
    void disposeOfButton(MenuButtonSpringy button) {
        if (button == null) return;

        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();

        button.setAlphaMovesUp(false);

        switch (button.getDisposalMethod()) {
            case DISPOSE_DEFAULT:
                // fall through
            case DISPOSE_TO_CENTER:
            case DISPOSE_MESSAGE_BUTTON:
                // Elasticity is turned off, then the button shrinks to a zero-size rectangle at
                // the screen center.
                button.getFactorModelSpringy().settingsNoElasticity();
                button.launchToSpecificLocation(w / 2, h / 2, 0, 0);
                break;
            case DISPOSE_VERTICAL_DISPOSAL:
                Rect pos = button.getPosition();
                // The button leaves through whichever vertical edge is nearer its y. With h =
                // 1000, a 100-high button at y = 10 goes to y = -300, and one at y = 900 goes to y
                // = 1200.
                if (pos.y > h / 2) {
                    button.launchToSpecificLocation(pos.x, h * 1.2f, pos.width, pos.height);
                } else {
                    button.launchToSpecificLocation(pos.x, -h * 0.2f - pos.height, pos.width, pos.height);
                }
                break;
            case DISPOSE_VERTICAL_DISPOSAL_UP:
                pos = button.getPosition();
                // Unlike the plain vertical case, this always targets y = -0.2h minus the button
                // height, whatever the current y.
                button.launchToSpecificLocation(pos.x, -h * 0.2f - pos.height, pos.width, pos.height);
                break;
            case DISPOSE_VERTICAL_DISPOSAL_DOWN:
                pos = button.getPosition();
                // Always targets y = 1.2h, whatever the current y.
                button.launchToSpecificLocation(pos.x, h * 1.2f, pos.width, pos.height);
                break;
            case DISPOSE_HORIZONTAL_DISPOSE:
                pos = button.getPosition();
                // Left-half buttons go to x = -0.2w minus their width, and right-half buttons go
                // to x = 1.2w; the y coordinate and the size are kept.
                if (pos.x < w / 2) {
                    button.launchToSpecificLocation(-w * 0.2f - pos.width, pos.y, pos.width, pos.height);
                } else {
                    button.launchToSpecificLocation(w * 1.2f, pos.y, pos.width, pos.height);
                }
                break;
            case DISPOSE_FAST_HORIZONTAL_DISPOSE:
                pos = button.getPosition();
                if (pos.x < w / 2) {
                    // Same targets as the horizontal case, but launched with the fast variant.
                    button.launchToSpecificLocationFast(-w * 0.2f - pos.width, pos.y, pos.width, pos.height);
                } else {
                    button.launchToSpecificLocationFast(w * 1.2f, pos.y, pos.width, pos.height);
                }
                break;
            // An unknown code leaves the button where it is, though its alpha flag has already
            // been cleared above.
            default:
                break;
        }
    }


    /**
     * Id 1 is a large text panel that ignores touches, and id 2 is a back button that rises from
     * below the screen and returns to the main menu.
     */
    public void createInfoMessage() {
        menuBegin();
        MenuButtonSpringy mb;

        mb = getNextAvailableButton(1);
        mb.getFactorModelSpringy().settingsWeakElasticity();
        mb.setStartPosition(startPosition);
        mb.setEndPosition(0, 0.13f * height, width, 0.8f * height);
        mb.launch();
        mb.setIgnoreTouches(true);
        mb.clearText();
        Vector<String> info_array = new Vector<>();
        // The whole info text is one localized string split on '#' into lines; StringTokenizer
        // skips empty tokens, so "a##b" yields two lines.
        StringTokenizer st = new StringTokenizer(languagesManager.getString("info_array"), "#");
        while (st.hasMoreTokens()) {
            info_array.add(st.nextToken());
        }
        for (String line : info_array) mb.addTextLine(line);
        mb.setReactBehavior(REACT_BEHAVIOR_NONE);
        mb.setDisposalMethod(DISPOSE_TO_CENTER);

        mb = getNextAvailableButton(2);
        // Unlike the other buttons here, the back button uses the default spring settings rather
        // than no-elasticity.
        mb.getFactorModelSpringy().settingDefault();
        mb.setStartPosition(width * 0.01f, -0.1f * height, width * 0.2f, 0);
        mb.setEndPosition(width * 0.01f, height * 0.01f, width * 0.2f, 0.1f * height);
        mb.launch();
        mb.setTitle(languagesManager.getString("info_back"));
        mb.setTextAlign(Align.center);
        mb.setReactBehavior(REACT_BEHAVIOR_CREATE_MAIN_MENU);
        mb.setDisposalMethod(DISPOSE_VERTICAL_DISPOSAL_UP);

        menuEnd();
    }


    /**
     * Ids 3 to 6 are a central square that opens new-game settings, info and exit buttons at the
     * bottom corners, and a white label at the top that ignores touches.
     */
    public void createMainMenu() {
        menuBegin();
        MenuButtonSpringy mb;

        mb = getNextAvailableButton(3);
        mb.getFactorModelSpringy().settingsNoElasticity();
        mb.setStartPosition(startPosition);
        // This makes a square 0.14w on a side, centered on the screen. With w = 1000 and h = 600,
        // it is 140 by 140 at (430, 230).
        mb.setEndPosition(0.5f * width - 0.07f * width, 0.5f * height - 0.07f * width, 0.14f * width, 0.14f * width);
        mb.launch();
        mb.setTitle("");
        mb.setDisposalMethod(DISPOSE_TO_CENTER);
        mb.setTextAlign(Align.center);
        mb.setReactBehavior(REACT_BEHAVIOR_CREATE_NEW_GAME_SETTINGS);

        mb = getNextAvailableButton(4);
        mb.getFactorModelSpringy().settingsNoElasticity();
        mb.setStartPosition(width * 0.01f, -0.11f * height, width * 0.15f, height * 0.1f);
        mb.setEndPosition(width * 0.01f, height * 0.01f, width * 0.15f, height * 0.1f);
        mb.launch();
        mb.setTitle(languagesManager.getString("main_menu_info"));
        mb.setTextAlign(Align.center);
        mb.setDisposalMethod(DISPOSE_VERTICAL_DISPOSAL_UP);
        mb.setReactBehavior(REACT_BEHAVIOR_CREATE_INFO_MESSAGE);

        mb = getNextAvailableButton(5);
        mb.getFactorModelSpringy().settingsNoElasticity();
        mb.setStartPosition(0.84f * width, -0.11f * height, width * 0.15f, height * 0.1f);
        mb.setEndPosition(0.84f * width, height * 0.01f, width * 0.15f, height * 0.1f);
        mb.launch();
        mb.setTitle(languagesManager.getString("main_menu_exit"));
        mb.setTextAlign(Align.center);
        mb.setDisposalMethod(DISPOSE_VERTICAL_DISPOSAL_UP);
        mb.setReactBehavior(REACT_BEHAVIOR_EXIT);

        // The label's start width of 0.15w differs from its end width of 0.2w, so it also widens
        // while it slides in from above.
        mb = getNextAvailableButton(6);
        mb.getFactorModelSpringy().settingsNoElasticity();
        mb.setStartPosition(width * 0.01f, 1.1f * height, width * 0.15f, height * 0.05f);
        mb.setEndPosition(0, 0.95f * height, width * 0.2f, height * 0.05f);
        mb.launch();
        mb.setTitle(languagesManager.getString("main_menu_something"));
        mb.setDisposalMethod(DISPOSE_VERTICAL_DISPOSAL_DOWN);
        mb.setIgnoreTouches(true);
        mb.setTextColor(Color.WHITE);

        menuEnd();
    }


    /**
     * Shows only the pause button, id 7, which opens the in-game menu.
     */
    public void createGameplayOverlay() {
        menuBegin();
        MenuButtonSpringy mb;

        mb = getNextAvailableButton(7);
        mb.getFactorModelSpringy().settingsNoElasticity();
        mb.setStartPosition(width * 0.45f, -height * 0.2f, width * 0.15f, height * 0.1f);
        // The end width is 0.2h, so x = 0.5w - 0.1h centers it horizontally regardless of aspect
        // ratio.
        mb.setEndPosition(0.5f * width - height * 0.1f, 0, height * 0.2f, height * 0.05f);
        mb.launch();
        mb.setTitle(languagesManager.getString("pause"));
        mb.setTextAlign(Align.center);
        mb.setDisposalMethod(DISPOSE_VERTICAL_DISPOSAL_UP);
        mb.setReactBehavior(REACT_BEHAVIOR_CREATE_IN_GAME_MENU);

        menuEnd();
    }


    /**
     * Does not call menuBegin, so buttons already on screen, such as pause, stay put while the
     * color columns slide in from the sides.
     */
    public void revealColorButtons() {
        // Each column takes 48% of the horizontal space not covered by the board. With w = 1000
        // and a 20-square board of 40 px squares, 200 px remain and bWidth = 96.
        bWidth = (Gdx.graphics.getWidth() - yioGdxGame.planetarySystemModel.gameBoard.width * yioGdxGame.planetarySystemView.gameBoardView.squareSize) * 0.48f;
        MenuButtonSpringy mb;

        GameBoard gameBoard = yioGdxGame.planetarySystemModel.gameBoard;
        // On player 1's turn, the left column (ids 20 + color) is shown. In single player, a
        // mirrored right column (ids 30 + color) also appears, wired to player 1's behaviors, so
        // either side can be tapped.
        if (gameBoard.currentPlayerTurn == 1) {
            for (int i=0; i<reactBehaviorFirstColorButtonPressedVector.size(); i++) {
                // Colors currently held by either player are skipped, so a column has at most four
                // buttons when the two ids differ.
                if (i == gameBoard.getFirstColorId()) continue;
                if (i == gameBoard.getSecondColorId()) continue;

                mb = getNextAvailableButton(i + 20);
                mb.getFactorModelSpringy().settingsNoElasticityFast();
                mb.setStartPosition(-bWidth, i * bHeight, bWidth, bHeight);
                mb.setEndPosition(0, i * bHeight, bWidth, bHeight);
                mb.launch();
                mb.setTitle(" ");
                mb.setDisposalMethod(DISPOSE_FAST_HORIZONTAL_DISPOSE);
                mb.setReactBehavior(reactBehaviorFirstColorButtonPressedVector.get(i));

                if (!gameBoard.multiPlayerGame) {
                    mb = getNextAvailableButton(i + 30);
                    mb.getFactorModelSpringy().settingsNoElasticityFast();
                    mb.setStartPosition(Gdx.graphics.getWidth(), i * bHeight, bWidth, bHeight);
                    mb.setEndPosition(Gdx.graphics.getWidth() - bWidth, i * bHeight, bWidth, bHeight);
                    mb.launch();
                    mb.setTitle(" ");
                    mb.setDisposalMethod(DISPOSE_FAST_HORIZONTAL_DISPOSE);
                    mb.setReactBehavior(reactBehaviorFirstColorButtonPressedVector.get(i));
                }
            }
        } else {
            // right side
            if (gameBoard.currentPlayerTurn == 2 && gameBoard.multiPlayerGame) {
                for (int i=0; i<reactBehaviorSecondColorButtonPressedVector.size(); i++) {
                    if (i == gameBoard.getFirstColorId()) continue;
                    if (i == gameBoard.getSecondColorId()) continue;

                    mb = getNextAvailableButton(i + 30);
                    mb.getFactorModelSpringy().settingsNoElasticityFast();
                    mb.setStartPosition(Gdx.graphics.getWidth(), i * bHeight, bWidth, bHeight);
                    mb.setEndPosition(Gdx.graphics.getWidth() - bWidth, i * bHeight, bWidth, bHeight);
                    mb.launch();
                    mb.setTitle(" ");
                    mb.setDisposalMethod(DISPOSE_FAST_HORIZONTAL_DISPOSE);
                    mb.setReactBehavior(reactBehaviorSecondColorButtonPressedVector.get(i));
                }
            }
        }
        menuEnd();
    }


    /**
     * Sends every color button, ids 20–25 and 30–35, off screen by its fast horizontal disposal;
     * ids never created come back as null and are skipped.
     */
    public void hideColorButtons() {
        MenuButtonSpringy mb;
        for (int i=0; i<6; i++) {
            mb = getButtonById(i + 20);
            if (mb != null) disposeOfButton(mb);

            mb = getButtonById(i + 30);
            if (mb != null) disposeOfButton(mb);
        }
    }


    /**
     * Presses from a player whose turn it is not are ignored, so a stale column cannot move twice.
     */
    public void colorButtonAction(int playerNumber, int color_id) {
        GameBoard gameBoard = yioGdxGame.planetarySystemModel.gameBoard;
        if (playerNumber != gameBoard.currentPlayerTurn) return;

        hideColorButtons();

        // The turn flips before the board update. Player 1's area spreads from corner (0,
        // height-1) and player 2's from (width-1, 0), after the new color is set and
        // syncOldSquares runs.
        if (gameBoard.currentPlayerTurn == 1) {
            gameBoard.currentPlayerTurn = 2;
            gameBoard.setFirstColorId(color_id);
            gameBoard.syncOldSquares();
            gameBoard.spreadCapturedArea(0, gameBoard.height - 1);
            yioGdxGame.planetarySystemView.gameBoardView.syncColors();
        } else {
            gameBoard.currentPlayerTurn = 1;
            gameBoard.setSecondColorId(color_id);
            gameBoard.syncOldSquares();
            gameBoard.spreadCapturedArea(gameBoard.width - 1, 0);
            yioGdxGame.planetarySystemView.gameBoardView.syncColors();
        }

        // The turn has already switched, so this reveals the next player's column.
        revealColorButtons();
    }


    /**
     * Ids 9 to 12 are resume, new game, surrender and main menu, all square-cornered and sliding
     * away upward on disposal.
     */
    public void createInGameMenu() {
        menuBegin();
        MenuButtonSpringy mb;

        mb = getNextAvailableButton(9);
        mb.getFactorModelSpringy().settingsNoElasticityFast();
        // All four buttons grow from the same point near the top center and stack downward in
        // 0.1h steps.
        mb.setStartPosition(topCenterPosition);
        mb.setEndPosition(width * 0.35f, 0, width * 0.3f, height * 0.1f);
        mb.launch();
        mb.setTitle(languagesManager.getString("in_game_menu_resume"));
        mb.setTextAlign(Align.center);
        mb.setDisposalMethod(DISPOSE_VERTICAL_DISPOSAL_UP);
        mb.setReactBehavior(REACT_BEHAVIOR_RESUME_GAME);
        mb.setRounded(false);

        mb = getNextAvailableButton(10);
        mb.getFactorModelSpringy().settingsNoElasticityFast();
        mb.setStartPosition(topCenterPosition);
        mb.setEndPosition(width * 0.35f, height * 0.1f, width * 0.3f, height * 0.1f);
        mb.launch();
        mb.setTitle(languagesManager.getString("in_game_menu_new_game"));
        mb.setTextAlign(Align.center);
        mb.setDisposalMethod(DISPOSE_VERTICAL_DISPOSAL_UP);
        mb.setReactBehavior(REACT_BEHAVIOR_CREATE_NEW_GAME_SETTINGS);
        mb.setRounded(false);

        mb = getNextAvailableButton(11);
        mb.getFactorModelSpringy().settingsNoElasticityFast();
        mb.setStartPosition(topCenterPosition);
        mb.setEndPosition(width * 0.35f, height * 0.2f, width * 0.3f, height * 0.1f);
        mb.launch();
        mb.setTitle(languagesManager.getString("in_game_menu_surrender"));
        mb.setTextAlign(Align.center);
        mb.setDisposalMethod(DISPOSE_VERTICAL_DISPOSAL_UP);
        mb.setReactBehavior(REACT_BEHAVIOR_SURRENDER);
        mb.setRounded(false);

        mb = getNextAvailableButton(12);
        mb.getFactorModelSpringy().settingsNoElasticityFast();
        mb.setStartPosition(topCenterPosition);
        mb.setEndPosition(width * 0.35f, height * 0.3f, width * 0.3f, height * 0.1f);
        mb.launch();
        mb.setTitle(languagesManager.getString("in_game_menu_main_menu"));
        mb.setTextAlign(Align.center);
        mb.setDisposalMethod(DISPOSE_VERTICAL_DISPOSAL_UP);
        mb.setReactBehavior(REACT_BEHAVIOR_CREATE_MAIN_MENU);
        mb.setRounded(false);

        menuEnd();
    }


    /**
     * Ids 13, 15, 16, 17, 18 and 19 are the single-player, back, label panel, multi-player and two
     * change buttons; id 14 is not used.
     */
    public void createNewGameSettingsMenu() {
        menuBegin();
        MenuButtonSpringy mb;

        mb = getNextAvailableButton(13);
        mb.getFactorModelSpringy().settingsNoElasticity();
        mb.setStartPosition(startPosition);
        mb.setEndPosition(width * 0.31f, height * 0.68f, width * 0.38f, height * 0.1f);
        mb.launch();
        mb.setTitle(languagesManager.getString("game_settings_single_player"));
        mb.setTextAlign(Align.center);
        mb.setDisposalMethod(DISPOSE_VERTICAL_DISPOSAL_DOWN);
        mb.setReactBehavior(REACT_BEHAVIOR_START_GAME_SINGLE_PLAYER);

        mb = getNextAvailableButton(15);
        mb.getFactorModelSpringy().settingsNoElasticity();
        mb.setStartPosition(width * 0.01f, -0.1f * height, width * 0.2f, height * 0.1f);
        mb.setEndPosition(width * 0.01f, height * 0.01f, width * 0.2f, height * 0.1f);
        mb.launch();
        mb.setTitle(languagesManager.getString("game_settings_main_menu"));
        mb.setTextAlign(Align.center);
        mb.setDisposalMethod(DISPOSE_VERTICAL_DISPOSAL_UP);
        mb.setReactBehavior(REACT_BEHAVIOR_CREATE_MAIN_MENU);

        mb = getNextAvailableButton(16);
        mb.getFactorModelSpringy().settingsNoElasticity();
        mb.setStartPosition(startPosition);
        // The panel spans 0.28h to 0.68h and holds two headings with blank lines between them. The
        // size and type buttons at 0.38h and 0.56h sit over it, and the panel ignores touches so
        // taps reach them.
        mb.setEndPosition(width * 0.31f, height * 0.28f, width * 0.38f, height * 0.4f);
        mb.launch();
        mb.clearText();
        mb.addTextLine(languagesManager.getString("game_settings_map_size"));
        mb.addTextLine("");
        mb.addTextLine(languagesManager.getString("game_settings_map_type"));
        mb.addTextLine("");
        mb.setDisposalMethod(DISPOSE_TO_CENTER);
        mb.setIgnoreTouches(true);
        mb.setBoundsVisible(false);

        mb = getNextAvailableButton(17);
        mb.getFactorModelSpringy().settingsNoElasticity();
        mb.setStartPosition(startPosition);
        mb.setEndPosition(width * 0.31f, height * 0.78f, width * 0.38f, height * 0.1f);
        mb.launch();
        mb.setTitle(languagesManager.getString("game_settings_multi_player"));
        mb.setTextAlign(Align.center);
        mb.setDisposalMethod(DISPOSE_VERTICAL_DISPOSAL_DOWN);
        mb.setReactBehavior(REACT_BEHAVIOR_START_GAME_MULTI_PLAYER);

        changeMapSizeButton = getNextAvailableButton(18);
        changeMapSizeButton.getFactorModelSpringy().settingsNoElasticity();
        changeMapSizeButton.setStartPosition(startPosition);
        changeMapSizeButton.setEndPosition(width * 0.35f, height * 0.38f, width * 0.3f, height * 0.1f);
        changeMapSizeButton.launch();
        changeMapSizeButton.setDisposalMethod(DISPOSE_TO_CENTER);
        changeMapSizeButton.setReactBehavior(REACT_BEHAVIOR_CHANGE_MAP_SIZE);
        changeMapSizeButton.setTextAlign(Align.center);
        changeMapSizeButton.setOutPressCooldown(100);
        changeMapSizeButton.setRounded(false);
        changeMapSizeButton.disposeOfTextureRegion(); // we don't want texture to be displayed

        changeMapTypeButton = getNextAvailableButton(19);
        changeMapTypeButton.getFactorModelSpringy().settingsNoElasticity();
        changeMapTypeButton.setStartPosition(startPosition);
        changeMapTypeButton.setEndPosition(width * 0.35f, height * 0.56f, width * 0.3f, height * 0.1f);
        changeMapTypeButton.launch();
        changeMapTypeButton.setDisposalMethod(DISPOSE_TO_CENTER);
        changeMapTypeButton.setReactBehavior(REACT_BEHAVIOR_CHANGE_MAP_TYPE);
        changeMapTypeButton.setTextAlign(Align.center);
        changeMapTypeButton.setOutPressCooldown(100);
        changeMapTypeButton.setRounded(false);
        changeMapTypeButton.disposeOfTextureRegion();

        // Must come after both change buttons are assigned above, since it sets both of their
        // titles.
        updateChangeButtonsText();

        menuEnd();
    }


    /**
     * Precondition: createNewGameSettingsMenu must have run once, or these fields are still null.
     */
    public void updateChangeButtonsText() {
        changeMapSizeButton.setTitle(yioGdxGame.getMapSizeString());
        changeMapTypeButton.setTitle(yioGdxGame.getMapTypeString());
    }


    /**
     * Looks up a button by id with a linear scan, or creates and appends a new one. A reused
     * button only gets its alpha flag set here; its other earlier settings stay unless the caller
     * overwrites them.
     */
    MenuButtonSpringy getNextAvailableButton(int id) {
        MenuButtonSpringy button;

        // first of all, try to manipulate with existing button
        for (MenuButtonSpringy mb : menuButtons) {
            if (mb.getId() == id) {
                mb.setAlphaMovesUp(true);
                return mb;
            }
        }

        // if there is no such button, just create new one
        button = new MenuButtonSpringy(this);
        button.setAlphaMovesUp(true);
        button.setId(id);
        // Walking the iterator to the end before add is the same as appending, so new buttons
        // always go last.
        ListIterator<MenuButtonSpringy> it = menuButtons.listIterator();
        while (it.hasNext()) it.next();
        it.add(button);
        return button;
    }


    /**
     * Only visible buttons are disposed. This must run before any getNextAvailableButton call in a
     * menu, because a reused id is re-launched afterward and would otherwise be sent away again.
     */
    void menuBegin() {
        for (MenuButtonSpringy mb : menuButtons) {
            if (mb.isVisible()) {
                disposeOfButton(mb);
            }
        }
    }


    /**
     * Called last in each menu build, once every button of that screen has been fetched and
     * configured.
     */
    void menuEnd() {
        yioGdxGame.cropAllNewButtonsInMenuModel(this);
    }


    /**
     * Calls move on every button in the vector, including ones that are not visible.
     */
    public void move() {
        for (MenuButtonSpringy menuButton : menuButtons) {
            menuButton.move();
        }
    }


    /**
     * Stops at the first button that reports a hit and returns true; returns false when none does,
     * including for an empty vector.
     */
    public boolean react(float x, float y) {
        // iterating from end to beginning, so buttons created last are checked first
        for (int i=menuButtons.size()-1; i>=0; i--) {
            MenuButtonSpringy button = menuButtons.get(i);
            if (button.react(x, y)) return true;
        }

        return false;
    }


    /**
     * Ids 47, 48 and 50 are the result text, OK and exit buttons. The text shows player one's win,
     * else player two's in multi-player, else the computer's.
     */
    public void createEndGameMenu(boolean player_one_won, boolean multi_player) {
        menuBegin();
        MenuButtonSpringy mb;

        mb = getNextAvailableButton(47);
        mb.getFactorModelSpringy().settingDefault();
        // The result panel starts 0.31h below the origin, one hundredth of the height further than
        // its own 0.3h height, and rises to 0.2h.
        mb.setStartPosition(width * 0.1f, -0.31f * height, width * 0.8f, height * 0.3f);
        mb.setEndPosition(width * 0.1f, 0.2f * height, width * 0.8f, height * 0.3f);
        mb.launch();
        mb.setIgnoreTouches(true);
        if (player_one_won) {
            mb.setTitle(languagesManager.getString("end_game_player_one_won"));
        } else {
            if (multi_player) {
                mb.setTitle(languagesManager.getString("end_game_player_two_won"));
            } else {
                mb.setTitle(languagesManager.getString("end_game_computer_won"));
            }
        }
        mb.setIgnoreTouches(true);
        mb.setTextAlign(Align.center);
        mb.setDisposalMethod(DISPOSE_TO_CENTER);
        mb.disposeOfTextureRegion(); // we don't want texture to be displayed yet

        mb = getNextAvailableButton(48);
        mb.getFactorModelSpringy().settingDefault();
        mb.setStartPosition(startPosition);
        mb.setEndPosition(width * 0.1f, height * 0.5f, width * 0.8f, height * 0.1f);
        mb.launch();
        mb.setTitle(languagesManager.getString("end_game_ok"));
        mb.setTextAlign(Align.center);
        mb.setReactBehavior(REACT_BEHAVIOR_CREATE_NEW_GAME_SETTINGS);
        mb.setDisposalMethod(DISPOSE_TO_CENTER);

        // Same placement and behavior as the main-menu exit button, but under id 50 so it is a
        // separate instance.
        mb = getNextAvailableButton(50);
        mb.getFactorModelSpringy().settingsNoElasticity();
        mb.setStartPosition(0.84f * width, -0.11f * height, width * 0.15f, height * 0.1f);
        mb.setEndPosition(0.84f * width, height * 0.01f, width * 0.15f, height * 0.1f);
        mb.launch();
        mb.setTitle(languagesManager.getString("main_menu_exit"));
        mb.setTextAlign(Align.center);
        mb.setDisposalMethod(DISPOSE_VERTICAL_DISPOSAL_UP);
        mb.setReactBehavior(REACT_BEHAVIOR_EXIT);

        menuEnd();
    }


    /**
     * Returns the first button with this id, or null when none exists; color code relies on the
     * null to skip columns never created.
     */
    public MenuButtonSpringy getButtonById(int id) {
        for (MenuButtonSpringy mb : menuButtons) {
            if (mb.getId() == id) return mb;
        }
        return null;
    }


    /**
     * Only the first matching button loses its texture, but cropping runs even when no id matches.
     */
    public void disposeButtonTextureByIdAndCrop(int id) {
        for (MenuButtonSpringy mb : menuButtons) {
            if (mb.getId() == id) {
                mb.disposeOfTextureRegion();
                break;
            }
        }
        yioGdxGame.menuViewGdxSpringy.cropAllButtons(this);
    }

    /**
     * Returns the shared rectangle itself, so changing it changes where every later launch from
     * startPosition begins.
     */
    public Rect getStartPosition() {
        return startPosition;
    }

    public YioGdxGame getYioGdxGame() {
        return yioGdxGame;
    }
}
