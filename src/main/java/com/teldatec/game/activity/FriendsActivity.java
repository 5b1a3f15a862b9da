/*
 * Shows the signed-in player's Play Games friends in a list and lets the user act on each one.
 * onCreate gets a PlayersClient from the last signed-in account, registers a consent launcher and
 * calls refreshFriends, which starts loadFriends with onCompleteListener as the callback. That
 * listener keeps requesting loadMoreFriends while another page exists, then fills mListView
 * through getAdapter. A resolvable failure launches the consent flow: success calls refreshFriends
 * again, and refusal ends the activity with RESULT_CANCELED. Row buttons start SendGoldActivity,
 * RoomActivity or the compare-profile screen, and onActivityResult reacts to their request codes.
 */
package com.teldatec.game.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.teldatec.game.MainApplication;
import com.teldatec.game.MorningApplication;
import com.teldatec.game.R;
import com.teldatec.game.webrtc.RoomActivity;

import java.util.ArrayList;

public class FriendsActivity extends MorningActivity {

    /**
     * Request code checked in onActivityResult; the consent flow in this class runs through
     * resolveLauncherFriendsConsent, whose result goes to that launcher's lambda instead.
     */
    private static final int RC_RESOLVE_FRIENDS_CONSENT = 3;
    /**
     * Request code for the compare-profile screen started from each row; 1 and 2 are used
     * literally for the send-gold and call screens.
     */
    private static final int RC_SHOW_PROFILE = 9012;

    /**
     * Stays null when no account was signed in; every use checks for null, so without an account
     * the list never loads and the row buttons do nothing.
     */
    private PlayersClient mPlayersClient;

    private View mSpinner;
    private ListView mListView;

    /**
     * Registered in onCreate; a RESULT_OK result reloads the list, and any other result finishes
     * the activity with RESULT_CANCELED.
     */
    private ActivityResultLauncher<IntentSenderRequest> resolveLauncherFriendsConsent; //for resolving 'Friends' consent

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MorningApplication.WriteLog("INFO", "FriendsActivity", "friends", "onCreate");
        setContentView(R.layout.activity_friends);
        DrawTitle();

        // Null when no Google account is signed in, which leaves mPlayersClient null.
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(this);

        if(signedInAccount != null)
        {
           mPlayersClient = Games.getPlayersClient(this, signedInAccount);
        }
        mListView = findViewById(R.id.load_friends_game_list);
        mSpinner = findViewById(R.id.progress_bar);

        // Registered before refreshFriends so the failure callback can already launch it; androidx
        // requires registration before the activity is started.
        resolveLauncherFriendsConsent = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                refreshFriends();
            } else {
                // Resolution cancelled or failed, quit
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_CANCELED, returnIntent);
                finish();
            }
        });

        // load friends list
        refreshFriends();

        MainApplication.WriteEvent("select_page", "page_type", "Friends");
    }

    /**
     * Builds the header bar as one bitmap shown on a transparent ImageButton: a translucent black
     * band, the back icon at the left and the localized title next to it.
     */
    private void DrawTitle() {
        final ImageButton imageButton = new ImageButton(getApplicationContext());

        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setContentDescription("TitleFriends");
        imageButton.setClickable(false);

        FrameLayout frameLayout = findViewById(R.id.fl_contentplaceholder);
        frameLayout.addView(imageButton);
        // setOnClickListener turns clickability back on, so the whole bar acts as a back button
        // that logs an event and closes with RESULT_CANCELED.
        imageButton.setOnClickListener(view -> {
            MainApplication.WriteEvent("select_menu", "menu_type", "FriendsClose");
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_CANCELED, returnIntent);
            finish();
        });

        // Dimensions are written as 720-by-100 design units passed through GetDisplayWidth and
        // GetDisplayHeight.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100));
        params.leftMargin = MorningApplication.GetDisplayWidth(0);
        params.topMargin = MorningApplication.GetDisplayHeight(0);
        imageButton.setLayoutParams(params);

        Bitmap bmpTitle = Bitmap.createBitmap(MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100), Bitmap.Config.ARGB_8888);
        Canvas canvasTitle = new Canvas(bmpTitle);
        canvasTitle.drawColor(Color.TRANSPARENT);

        Paint paintTitleText = new Paint();
        paintTitleText.setStyle(Paint.Style.FILL);
        paintTitleText.setColor(Color.WHITE);
        paintTitleText.setAntiAlias(true);
        Paint paintTitleBack = new Paint();
        paintTitleBack.setStyle(Paint.Style.FILL);
        paintTitleBack.setColor(Color.BLACK);
        paintTitleBack.setAntiAlias(true);
        // Alpha 175 of 255 keeps the black band partly see-through.
        paintTitleBack.setAlpha(175);

        String strContent = MainApplication.GetString("txtFriendsList");

        // This 520x50 box is never drawn; it only sizes the font through GetFontTitle and centers
        // the text vertically.
        Rect rect = new Rect(0, 0, MorningApplication.GetDisplayWidth(520), MorningApplication.GetDisplayHeight(50));

        float fontSize = MainApplication.GetFontTitle(rect);
        paintTitleText.setTextSize(fontSize);

        Rect bounds_txt = new Rect();
        paintTitleText.getTextBounds(strContent, 0, strContent.length(), bounds_txt);

        Bitmap bitmap;

        canvasTitle.drawRect(new Rect(MorningApplication.GetDisplayWidth(0), MorningApplication.GetDisplayHeight(0),
                MorningApplication.GetDisplayWidth(720), MorningApplication.GetDisplayHeight(100)), paintTitleBack);

        bitmap = MainApplication.GetBitmap("back");
        // A null source rect draws the whole back bitmap, scaled into the 100x100 corner square.
        canvasTitle.drawBitmap(bitmap, null, new Rect(0, 0, MorningApplication.GetDisplayWidth(100), MorningApplication.GetDisplayHeight(100)), null);

        // Text starts right after the 100-wide back icon. The baseline is the scaled 70 mark
        // raised by half the gap between the box height and the text height: a 50-high box and
        // 30-high text lift it by 10.
        canvasTitle.drawText(strContent, MorningApplication.GetDisplayWidth(100), (MorningApplication.GetDisplayHeight(70) - (float)(rect.height() - bounds_txt.height()) / 2 ), paintTitleText);

        imageButton.setImageBitmap(bmpTitle);
    }

    /**
     * Only logs or shows dialogs; the list itself is reloaded through the consent launcher, not
     * here. Request 1 is the send-gold screen, where RESULT_OK shows a one-button confirmation
     * dialog; request 2 is the video call screen.
     */
    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        if (request == RC_RESOLVE_FRIENDS_CONSENT)
        {
            if (response == Activity.RESULT_OK)
            {
                MorningApplication.WriteLog("INFO", "FriendsActivity", "friends", "We got consent from the user to access their friends. Retry loading the friends.");
            }
            else
            {
                MorningApplication.WriteLog("INFO", "FriendsActivity", "friends", "User did not grant consent.");
            }
        }

        if (request == RC_SHOW_PROFILE)
        {
            if (response == Activity.RESULT_OK)
            {
                MorningApplication.WriteLog("INFO", "FriendsActivity", "friends", "RC_SHOW_PROFILE && Activity.RESULT_OK");
            }
            else
            {
                MorningApplication.WriteLog("INFO", "FriendsActivity", "friends", "RC_SHOW_PROFILE && Activity.RESULT_CANCEL");
            }
        }

        if (request == 1 && response == RESULT_OK)
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(MainApplication.GetString("txtSendGoldComplete"))
                    .setCancelable(false)
                    .setPositiveButton(MainApplication.GetString("txtOK"), (dialog, id) -> {
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }

        if (request == 2) {
            if (response == RESULT_OK)
            {
                MorningApplication.WriteLog("INFO", "FriendsActivity", "call", "Start video call with friends.");
            }
            else
            {
                MorningApplication.WriteLog("INFO", "FriendsActivity", "call", "End video call with friends.");
            }
        }
    }

    /**
     * Copies each entry with freeze() into an ArrayList so the rows stay valid after the caller
     * releases the PlayerBuffer in its finally block. Each row gets the friend's icon, display
     * name, an action button that depends on IsStoreBuild, and a compare-profile button.
     */
    private ArrayAdapter<Player> getAdapter(
            PlayerBuffer playerBuffer, final LayoutInflater inflater) {

        // Show the player object to the user.
        ArrayList<Player> playerList = new ArrayList<>();
        for (int i = 0; i < playerBuffer.getCount(); i++) {
            playerList.add(playerBuffer.get(i).freeze());
        }

        return new ArrayAdapter<Player>( this, R.layout.friends_row, playerList) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Inflates a fresh row on every call, so the listeners bound below always belong
                // to this position's player.
                convertView = inflater.inflate(R.layout.friends_row, parent, false);

                final Player player = getItem(position);

                // Profile photo
                ImageView profilePhoto = convertView.findViewById(R.id.profile_photo);
                // loadImage fetches the icon URI asynchronously into the ImageView; a player with
                // no icon URI keeps the layout's default image.
                ImageManager imageManager = ImageManager.create(FriendsActivity.this);
                if(player != null && player.getIconImageUri() != null)
                {
                    imageManager.loadImage(profilePhoto, player.getIconImageUri());
                }

                // display name
                TextView name = convertView.findViewById(R.id.friend_displayname);
                if (player != null) {
                    name.setText(player.getDisplayName());
                }

                // send gold button click
                ImageButton sendGoldButton = convertView.findViewById(R.id.send_gold);
                // Outside store builds the button opens SendGoldActivity with request code 1; in
                // store builds the same button opens a video call in RoomActivity with request
                // code 2.
                if (!MainApplication.IsStoreBuild()) {
                    sendGoldButton.setOnClickListener(v -> {
                        if (player != null && mPlayersClient != null) {
                            final Intent intent = new Intent(FriendsActivity.this, SendGoldActivity.class);

                            intent.putExtra("sender", MainApplication.GetProfile().GetUserID());
                            intent.putExtra("receiver", player.getPlayerId());
                            intent.putExtra("SenderDisplayName", MainApplication.GetProfile().GetDisplayName());
                            intent.putExtra("ReceiverDisplayName", player.getDisplayName());
                            String strMoney = MainApplication.GetProfile().GetMoney();
                            // The balance is held as a string, so a non-numeric value throws
                            // NumberFormatException here.
                            int myMoney = Integer.parseInt(strMoney);

                            // A zero balance only shows a toast and starts nothing.
                            if(myMoney == 0){

                                final String txtLackOfGold = MainApplication.GetString("txtLackOfGold");
                                Toast.makeText(getContext(), txtLackOfGold, Toast.LENGTH_LONG).show();

                            }else {
                                // The offered amount is capped at 10000: a balance of 2500 sends
                                // "2500", and a balance of 25000 sends "10000".
                                if (myMoney < 10000)
                                    intent.putExtra("amount", strMoney);
                                else
                                    intent.putExtra("amount", "10000");

                                MainApplication.WriteEvent("select_menu", "menu_type", "ShowGoldPage");
                                startActivityForResult(intent, 1);
                            }
                        }
                    });
                }
                else
                {
                    sendGoldButton.setOnClickListener(v -> {
                        if (player != null && mPlayersClient != null) {
                            final Intent intent = new Intent(FriendsActivity.this, RoomActivity.class);

                            intent.putExtra("sender", MainApplication.GetProfile().GetUserID());
                            intent.putExtra("receiver", player.getPlayerId());
                            intent.putExtra("SenderDisplayName", MainApplication.GetProfile().GetDisplayName());
                            intent.putExtra("ReceiverDisplayName", player.getDisplayName());

                            MainApplication.WriteEvent("select_menu", "menu_type", "ShowCallPage");
                            startActivityForResult(intent, 2);
                        }
                    });
                }

                // show friend profile button
                ImageButton showProfile = convertView.findViewById(R.id.show_profile);
                showProfile.setOnClickListener(v -> {
                    if (player != null && mPlayersClient != null) {
                        MainApplication.WriteEvent("select_menu", "menu_type", "ShowProfilePage");

                        // The compare-profile intent arrives asynchronously and is started only on
                        // success; no failure listener is attached, so a failed request opens
                        // nothing.
                        mPlayersClient.getCompareProfileIntent(player.getPlayerId())
                                .addOnSuccessListener(FriendsActivity.this, intent -> startActivityForResult(intent, RC_SHOW_PROFILE));
                    }
                });
                return convertView;
            }
        };
    }

// Callback that is called upon various mPlayersClient loadFriends results

    private final OnCompleteListener<AnnotatedData<PlayerBuffer>> onCompleteListener =
            task -> {
                // Shared by loadFriends and every loadMoreFriends call, so it runs once per page.
                // A page with more to come requests the next 200 and leaves the spinner up; only
                // the buffer from the last page reaches getAdapter.
                if (task.isSuccessful())
                {
                    MorningApplication.WriteLog("INFO", "FriendsActivity", "friends", "task.isSuccessful()");

                    // A successful task with no AnnotatedData ends the activity with
                    // RESULT_CANCELED.
                    if(task.getResult() == null)
                    {
                        MorningApplication.WriteLog("INFO", "FriendsActivity", "friends", "task.getResult() == null");
                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_CANCELED, returnIntent);
                        finish();
                        return;
                    }

                    final PlayerBuffer playerBuffer = task.getResult().get();

                    if(playerBuffer != null)
                    {
                        try
                        {
                            // While another page exists, the same listener is attached to
                            // loadMoreFriends, so this method runs again for the next page.
                            if (DataBufferUtils.hasNextPage(playerBuffer))
                            {
                                if (mPlayersClient != null) {
                                    Task<AnnotatedData<PlayerBuffer>> moreFriendsTask = mPlayersClient.loadMoreFriends(200);
                                    // Passing the activity scopes the callback to its lifecycle,
                                    // so it is removed when the activity stops.
                                    moreFriendsTask.addOnCompleteListener(FriendsActivity.this, FriendsActivity.this.onCompleteListener);
                                }
                                MorningApplication.WriteLog("INFO", "FriendsActivity", "friends", "hasNextPage");
                            }
                            else
                            {
                                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                                ArrayAdapter<Player> listAdapter = getAdapter(playerBuffer, inflater);
                                mListView.setAdapter(listAdapter);
                                // The spinner is hidden only here, so it stays visible during
                                // paging and after a failure.
                                mSpinner.setVisibility(View.INVISIBLE);
                                mListView.setVisibility(View.VISIBLE);
                            }
                        } finally
                        {
                            // Runs on every path out of the try, including after a next-page
                            // request; the adapter holds only frozen copies, so the list survives
                            // the release.
                            playerBuffer.release();
                            MorningApplication.WriteLog("INFO", "FriendsActivity", "friends", "playerBuffer.release");
                        }
                    }
                }
                else
                {
                    Exception e = task.getException();

                    MorningApplication.WriteLog("INFO", "FriendsActivity", "friends", "Getting friends failed with exception: " + task.getException());

                    try
                    {
                        // Only a ResolvableApiException, such as a missing friends-list consent,
                        // leads to a prompt; other exceptions are only logged, and the spinner
                        // stays visible.
                        if (e instanceof ResolvableApiException)
                        {
                            // Resolve () will prompt the user to solve the permissions conflict
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            final PendingIntent resolution = resolvable.getResolution();
                            // The launcher's callback reloads the list on RESULT_OK and cancels
                            // the activity otherwise.
                            resolveLauncherFriendsConsent.launch(new IntentSenderRequest.Builder(resolution).build());
                        }
                    }
                    catch (final Exception ex)
                    {
                        // There was an error getting the explicit permission
                        MorningApplication.WriteLog("INFO", "FriendsActivity", "friends", "Getting consent failed with exception: " + ex);

                        // Any exception while getting or launching the resolution closes the
                        // activity with RESULT_CANCELED.
                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_CANCELED, returnIntent);
                        finish();
                    }
                }
            };

    /**
     * Clears the old adapter and shows the spinner before the request, so stale rows are never
     * shown while loading. forceReload false lets the client serve cached data, and 200 is the
     * page size requested. With no PlayersClient nothing is requested.
     */
    private void refreshFriends()
    {
        mListView.setAdapter(null);
        mSpinner.setVisibility(View.VISIBLE);

        if (mPlayersClient != null) {
            Task<AnnotatedData<PlayerBuffer>> friendsTask = mPlayersClient.loadFriends(200, /* forceReload= */ false);
            friendsTask.addOnCompleteListener(this, onCompleteListener);
        }
    }
}
