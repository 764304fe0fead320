/*
 * Builds explicit intents for the app's screens and starts them through one shared helper, which
 * also closes the calling screen when asked. Each public method adds the extras its target screen
 * reads under fixed keys: post_id, title, url, category_list, sub_category_list, sub_menu,
 * category_id, featured and message. The same key can carry different data: post_id holds a post
 * id, a menu id or, for notifications, a String. The class keeps no state beyond its single lazily
 * created instance.
 */
package app.portal.core.utility;

import android.app.Activity;
import android.content.Intent;

import com.ralsavia.oroictapp.activity.NotificationDetailsActivity;

import java.util.ArrayList;

import app.model.category.Category;
import app.model.menu.MenuEntry;

/**
 * Opens the app's screens with the extras each one reads. Every finish flag closes the calling
 * screen after the start.
 */
public class Navigator {
    /**
     * Created by the first getInstance call and reused for every later call.
     */
    private static Navigator instance;

    /**
     * Lazily creates the shared instance on first use; the class holds no other fields, so every
     * caller gets the same stateless object.
     */
    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    /**
     * Starts the screen with no extras, for targets that need no input.
     */
    public void openActivity(Activity activity, Class<?> aClass, boolean shouldFinish) {
        start(activity, new Intent(activity, aClass), shouldFinish);
    }

    /**
     * post_id goes in as an int, so the target must read it with getIntExtra.
     */
    public void openPostDetails(Activity activity, Class<?> aClass, int postId, boolean shouldFinish) {
        Intent intent = new Intent(activity, aClass);
        intent.putExtra("post_id", postId);
        start(activity, intent, shouldFinish);
    }

    public void openLinkActivity(Activity activity, Class<?> aClass, String title, String url, boolean shouldFinish) {
        Intent intent = new Intent(activity, aClass);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        start(activity, intent, shouldFinish);
    }

    /**
     * Both lists travel as parcelable array lists under category_list and sub_category_list, the
     * keys FavouriteFragment's arguments also use.
     */
    public void openSubCategories(Activity activity, Class<?> aClass, ArrayList<Category> categories,
                                  ArrayList<Category> subCategories, boolean shouldFinish) {
        Intent intent = new Intent(activity, aClass);
        intent.putParcelableArrayListExtra("category_list", categories);
        intent.putParcelableArrayListExtra("sub_category_list", subCategories);
        start(activity, intent, shouldFinish);
    }

    /**
     * The menu id travels as post_id, the extra SubMenuListActivity reads.
     */
    public void openSubMenu(Activity activity, Class<?> aClass, ArrayList<Category> categories,
                            int menuId, boolean shouldFinish) {
        Intent intent = new Intent(activity, aClass);
        intent.putParcelableArrayListExtra("category_list", categories);
        intent.putExtra("post_id", menuId);
        start(activity, intent, shouldFinish);
    }

    /**
     * The chosen menu entry goes in whole under sub_menu, beside the full category list.
     */
    public void openSubSubMenu(Activity activity, Class<?> aClass, ArrayList<Category> categories,
                               MenuEntry subMenu, boolean shouldFinish) {
        Intent intent = new Intent(activity, aClass);
        intent.putParcelableArrayListExtra("category_list", categories);
        intent.putExtra("sub_menu", subMenu);
        start(activity, intent, shouldFinish);
    }

    /**
     * A category id of -1 lists the sticky posts when featured is true and the recent posts
     * otherwise.
     */
    public void openPostList(Activity activity, Class<?> aClass, int categoryId, String title,
                             boolean featured, boolean shouldFinish) {
        Intent intent = new Intent(activity, aClass);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("title", title);
        intent.putExtra("featured", featured);
        start(activity, intent, shouldFinish);
    }

    /**
     * Always opens NotificationDetailsActivity and never closes the caller. Here post_id is a
     * String extra, unlike the int that openPostDetails stores.
     */
    public void openNotificationDetails(Activity activity, String title, String message, String postId) {
        Intent intent = new Intent(activity, NotificationDetailsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("post_id", postId);
        start(activity, intent, false);
    }

    /**
     * The new screen is started before the caller is finished, so the caller is still alive when
     * it issues the start.
     */
    private void start(Activity activity, Intent intent, boolean shouldFinish) {
        activity.startActivity(intent);
        if (shouldFinish) {
            activity.finish();
        }
    }
}
