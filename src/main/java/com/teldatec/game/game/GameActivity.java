package com.teldatec.game.game;

import com.teldatec.game.activity.MorningActivity;

//======================================================================================================================
/**
 * Base of the game screens. Like the other screens it is a MorningActivity (AppCompatActivity with the
 * security checks, the update flow and openURL); the puzzle needs nothing more of it.
 */
public class GameActivity extends MorningActivity {
}
