/*
 * Builds the home screen: a horizontal menu strip, a featured-post pager, a two-column
 * recent-posts grid, per-category post sections and a strip of top-level categories, each filled
 * by its own asynchronous Retrofit request. onCreate creates the backing lists, then the views and
 * adapters built over them, starts every load through refreshContent, and only then attaches click
 * listeners, which need those adapters to exist. Each callback changes its lists in place and then
 * notifies the matching adapter. Section posts load one request at a time, chained through
 * sectionIndex. Swipe-to-refresh reruns every load, and the notification badge is recounted on
 * resume and on a local broadcast.
 */
package com.ralsavia.oroictapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.ralsavia.oroictapp.R;

import app.adapter.CategoryGridAdapter;
import app.adapter.CategoryGroupAdapter;
import app.adapter.HomeBannerPagerAdapter;
import app.adapter.MenuAdapter;
import app.adapter.SelectableCategoryAdapter;
import app.api.ApiClient;
import app.data.Notification;
import app.db.CategoryDao;
import app.db.NotificationStore;
import app.listener.OnItemClickListener;
import app.model.PostSummary;
import app.model.category.Category;
import app.model.menu.MenuDetails;
import app.model.menu.MenuEntry;
import app.model.menu.MenuRow;
import app.model.menu.MenuSummary;
import app.portal.core.utility.AdManager;
import app.portal.core.utility.DateFormatter;
import app.portal.core.utility.Navigator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

	/**
	 * Held so that the anonymous listeners and callbacks below can pass this screen to Navigator
	 * and the adapters.
	 */
	private Context appContext;
	private Activity activity;

	private SwipeRefreshLayout swipeRefresh;
	private ImageButton searchButton;
	private RelativeLayout notificationView;
	private ScrollView contentLayout;

	private RecyclerView menuRecycler;
	/**
	 * Rows shown by menuAdapter; they come either from menuItems (one row per menu) or from
	 * subMenuItems (one row per entry of the first menu), depending on how many menus the server
	 * returns.
	 */
	private List<MenuRow> menuRows;
	private List<MenuSummary> menuItems;
	private List<MenuEntry> subMenuItems;

	private RelativeLayout pagerContainer;
	private ViewPager featuredPager;
	private TextView featuredSeeMore;
	private RelativeLayout topContainer;
	private RecyclerView postsRecycler;

	private RecyclerView selectableCategoriesRecycler;
	private ProgressBar sectionLoader;
	private RelativeLayout selectableCategoryContainer;
	private TextView recentSeeMore;

	private RecyclerView categoriesRecycler;
	private RelativeLayout categoryContainer;
	private ProgressBar categoryLoader;
	/**
	 * Page size for the category request; it grows in loadCategories until a single page holds
	 * every category, and it keeps its grown value across refreshes.
	 */
	private int pageSize = 5;

	private List<PostSummary> featuredPosts;
	private List<PostSummary> recentPosts;
	private List<Category> categories;
	private List<Category> topCategories;
	/**
	 * The section categories from the local store, read as a pair with sectionPosts: entry i of
	 * sectionPosts holds the posts for entry i here, because the chain in loadSectionPosts appends
	 * results in section order.
	 */
	private List<app.data.Category> sections;
	private List<List<PostSummary>> sectionPosts;
	private CategoryDao sectionStore;
	/**
	 * Position in sections of the category whose posts are being requested; reset to 0 whenever a
	 * new chain starts.
	 */
	private int sectionIndex = 0;
	/**
	 * The request currently in flight for the section chain, kept so that loadSectionCategories
	 * can cancel it before restarting.
	 */
	private Call<List<PostSummary>> sectionCall;

	private MenuAdapter menuAdapter = null;
	private HomeBannerPagerAdapter featuredAdapter = null;
	private PostSummary featuredPost = null;
	private SelectableCategoryAdapter postAdapter = null;
	private CategoryGroupAdapter sectionAdapter = null;
	private CategoryGridAdapter categoryAdapter = null;
	private GridLayoutManager postsLayoutManager;


	/**
	 * Must run after initViews, since it dereferences the adapters and views created there.
	 */
	private void setupListeners() {

		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Hides the content during a reload; loadFeaturedPosts makes it visible again when
				// its response succeeds.
				contentLayout.setVisibility(View.GONE);
				refreshContent();
			}
		});

		notificationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				navigateWithAd(NotificationActivity.class, false);
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				navigateWithAd(SearchActivity.class, false);
			}
		});
		menuAdapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(int position, View v) {
				Log.d("TAG", "onItemClick: "+position);

				// Rows marked as having a submenu exist only when loadMenus found several menus,
				// so this branch opens that menu by its id.
				if(menuRows.get(position).hasSubMenu() ) {
					int menuId = menuRows.get(position).getId();
					Navigator.getInstance().openSubMenu(activity,
							SubMenuListActivity.class, (ArrayList<Category>) categories, menuId, false);
				}
				else {
			    	// In this branch the rows were built by loadSubMenus, one per entry in the
			    	// same order, so the row position also indexes subMenuItems.
			    	MenuEntry menuItem = subMenuItems.get(position);

			    	// Entries with no children open directly according to their object type; an
			    	// object type matching none of the cases does nothing.
			    	if( menuItem.getChildren().size() == 0 ) {
			    		String objectType = menuItem.getObjectType();
			    		switch(objectType) {
				    		case "category" :
				    			// Passes a one-element list holding only the tapped category,
				    			// together with the full category list.
				    			Category category = new Category(menuItem.getObjectId(),
				    					menuItem.getTitle(),0d,0d);
				    			ArrayList<Category> subCategories =   new ArrayList<Category>();
				    			subCategories.add(category);
				    			Navigator.getInstance().openSubCategories(activity,
				    					SubCategoryListActivity.class, (ArrayList<Category>) categories,
				    					subCategories, false);
				    			break;
				    		case "page" :
				    		case "custom" :
				    			Navigator.getInstance().openLinkActivity(activity,
				    					CustomLinkAndPageActivity.class, menuItem.getTitle(), menuItem.getUrl(), false);
				    			break;
				    		case "post" :
				    			Navigator.getInstance().openPostDetails( activity,
				    					PostDetailsActivity.class, menuItem.getObjectId().intValue(), false);
				    			break;
			    		}
			    	}
			    	else {
			    		Navigator.getInstance().openSubSubMenu( activity,
			    				SubSubMenuListActivity.class, (ArrayList<Category>) categories, menuItem, false);
			    	}
				}
			}
		});

		featuredPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A pull-to-refresh is accepted only while the first page of the pager is shown.
                setRefreshEnabled(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

		featuredSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post list with the featured title and the flag set to true; the recent
                // see-more call below differs only in its title and a false flag.
                Navigator.getInstance().openPostList(activity,
                		PostListActivity.class,
                		-1,
						getString(R.string.featured_posts),
                		true,
						false);
            }
        });

		topContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( featuredPost != null ) {
					int postId = featuredPost.getId().intValue();
					Navigator.getInstance().openPostDetails(activity,
							PostDetailsActivity.class, postId, false);
				}
			}
		});

		postAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position, View v) {

				int mOption = v.getId();
				// Only a click on the card_view_top view opens the post; clicks on other views in
				// the item are ignored.
				int postId = recentPosts.get(position).getId().intValue();

				if( mOption == R.id.card_view_top ) {
					Navigator.getInstance().openPostDetails(activity,
							PostDetailsActivity.class, postId, false);
				}
			}
		});

		recentSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.getInstance().openPostList(activity,
                        PostListActivity.class,
						-1,
						getString(R.string.recent_posts),
                        false,
						false);
            }
        });

		sectionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                app.data.Category category = sections.get(position);
                int mOption = v.getId();
                // Within a section, only the see-more label acts; it opens the post list filtered
                // by that section's category id and named after it.
                if( mOption == R.id.txt_see_more_category ) {
                    Navigator.getInstance().openPostList(activity,
                            PostListActivity.class,
							category.getCategoryId(),
							category.getName(),
                            false,
							false);
                }
            }
        });

		categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position, View v) {

				// The position indexes topCategories, which holds only categories with parent 0,
				// not the full categories list.
				Category category = topCategories.get(position);
				ArrayList<Category> subCategories =   new ArrayList<Category>();
				subCategories.add(category);
				Navigator.getInstance().openSubCategories(activity,
						SubCategoryListActivity.class, (ArrayList<Category>) categories,
						subCategories, false);
			}
		});
	}

	/**
	 * Initialize lists and variables
	 */
	private void initLists() {

		// Must run before initViews, because the adapters are built around these list objects and
		// cast them to ArrayList, which holds because they are created as ArrayList here.
		activity = this;
		appContext = getApplicationContext();
		menuItems = new ArrayList<MenuSummary>();
		subMenuItems = new ArrayList<MenuEntry>();
		menuRows = new ArrayList<MenuRow>();
		featuredPosts = new ArrayList<PostSummary>();
		recentPosts = new ArrayList<PostSummary>();
		sections = new ArrayList<>();
		sectionPosts = new ArrayList<>();
		categories = new ArrayList<Category>();
		topCategories = new ArrayList<Category>();
	}

	private void initViews() {

		setContentView(R.layout.activity_main);

		notificationView = findViewById(R.id.notificationView);
		searchButton = findViewById(R.id.imgBtnSearch);
		contentLayout = findViewById(R.id.content_layout);

		menuRecycler = findViewById(R.id.rvMenus);
        menuRecycler.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

		pagerContainer = findViewById(R.id.lytPagerContainer);
		featuredPager = findViewById(R.id.pagerFeaturedPost);
        featuredSeeMore = findViewById(R.id.txt_see_more_featured);

        topContainer = findViewById(R.id.rl_top);
		postsRecycler = findViewById(R.id.rvPosts);
		// Recent posts are laid out two per row.
		postsLayoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
		postsRecycler.setLayoutManager(postsLayoutManager);
		sectionLoader = findViewById(R.id.pbSectionLoader);
		categoryLoader = findViewById(R.id.pbSelectableCatLoader);
        recentSeeMore = findViewById(R.id.txt_see_more_recent);

        selectableCategoryContainer = findViewById(R.id.lytSelectableCatContainer);
		selectableCategoriesRecycler = findViewById(R.id.rvSelectableCategories);
        selectableCategoriesRecycler.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

		categoryContainer = findViewById(R.id.lytCategoryContainer);
		categoriesRecycler = findViewById(R.id.rvCategories);
		categoriesRecycler.setLayoutManager(
				new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

		swipeRefresh = findViewById(R.id.swipe_refresh);

		// Each adapter receives the same list object that the callbacks later fill, so a
		// notifyDataSetChanged after a change is what redraws it.
		menuAdapter = new MenuAdapter(activity, (ArrayList<MenuRow>) menuRows);
		menuRecycler.setAdapter(menuAdapter);

		postAdapter = new SelectableCategoryAdapter(activity, (ArrayList<PostSummary>) recentPosts);
		postsRecycler.setAdapter(postAdapter);

		sectionAdapter = new CategoryGroupAdapter(appContext, activity, (ArrayList<app.data.Category>) sections,
				(ArrayList<List<PostSummary>>) sectionPosts);
		selectableCategoriesRecycler.setAdapter(sectionAdapter);

		categoryAdapter = new CategoryGridAdapter(activity, (ArrayList<Category>) topCategories);
		categoriesRecycler.setAdapter(categoryAdapter);

		initToolbar();
        // The loading overlay stays up until setLoadingDone is called from the featured-post or
        // submenu responses.
        setLoading(true);

		initLoadingViews();
	}

	private void refreshContent() {

		// All five requests start together and run independently, so their callbacks can arrive in
		// any order.
		showLoading();
		loadMenus();
		loadFeaturedPosts();
		loadRecentPosts();
		loadSectionCategories();
		loadCategories();

		// The refresh spinner is stopped as soon as the requests are sent, not when they finish.
		if (swipeRefresh.isRefreshing()) {
			swipeRefresh.setRefreshing(false);
		}

		// A new banner ad is requested on every refresh, including the first one from onCreate.
		AdManager adsManager = AdManager.getInstance(appContext);
		AdView adView = findViewById(R.id.adView);
		adsManager.loadBanner(adView);
	}

	private void initToolbar() {
		setupToolbar();
		setToolbarTitle(getString(R.string.app_name));
		setupNavigationDrawer(true);
	}

	/**
	 * Looks the loading view up itself, since it runs before initLoadingViews.
	 */
	private void setLoading(boolean loading) {
		findViewById(R.id.loadingView).setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	private void setLoadingDone() {
		setLoading(false);
	}

	private void setRefreshEnabled(boolean enable) {
        // Guarded because the pager listener only works while swipeRefresh has been found; before
        // initViews the field is null.
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(enable);
        }
    }

	public void updateNotificationBadge() {

		NotificationStore ns = new NotificationStore(appContext);
		TextView notifBadge = findViewById(R.id.notificationCount);
		// Hidden first so that a null or empty store leaves the badge hidden; with, say, 3 stored
		// notifications it shows "3".
		notifBadge.setVisibility(View.INVISIBLE);

		ArrayList<Notification> noti = ns.getAll();
		if( noti != null && !noti.isEmpty() ) {
			int total = noti.size();
			if( total > 0) {
				notifBadge.setVisibility(View.VISIBLE);
				notifBadge.setText(String.valueOf(total));
			}
			else {
				notifBadge.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void loadCategories() {

		Call<List<Category>> categoryCall = ApiClient.getService().getCategories(pageSize);
		categoryCall.enqueue(new Callback<List<Category>>() {
			@Override
			public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {

				if(response.isSuccessful()){
					// The total-pages header is computed for the requested page size. For example,
					// 12 categories at pageSize 5 give 3 pages, so pageSize becomes 15 and the
					// request repeats; it then reports 1 page and the lists are filled.
					int pages = Integer.parseInt(response.headers().get("x-wp-totalpages"));
					if( pages > 1) {
						pageSize *= pages;
						loadCategories();
					}
					else {

						// Clears the lists from an earlier refresh so that categories are not
						// duplicated.
						if( !categories.isEmpty() || !topCategories.isEmpty() ) {
							categories.clear();
							topCategories.clear();
						}

						categories.addAll(response.body());
						if( categories.size() > 0 ) {
							categoryContainer.setVisibility(View.VISIBLE);
						}

						for( int i = 0; i < categories.size(); i++ ) {
							// A parent of 0 marks a top-level category; only those are shown in
							// the category strip.
							if( categories.get(i).getParent() == 0 ) {
								topCategories.add(categories.get(i));
							}
						}

						categoryAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(Call<List<Category>> call, Throwable t) {
				showNoData();
				t.printStackTrace();
			}
		});
	}

	public void loadSectionPosts(int fid) {

		// Requests page 1 of the posts in category fid.
		sectionCall = ApiClient.getService().getPostsByCategory(1, fid);
		sectionCall.enqueue(new Callback<List<PostSummary>>() {

			@Override
			public void onResponse(Call<List<PostSummary>> call, Response<List<PostSummary>> response) {

				if (response.isSuccessful()) {

					List<PostSummary> posts = new ArrayList<PostSummary>();
					posts.addAll(response.body());
					// Appended at the position equal to sectionIndex, which keeps sectionPosts
					// aligned with sections.
					sectionPosts.add(posts);

					sectionIndex++;
					// The next section is requested only after this one succeeds, so sections load
					// strictly in order. With 3 sections the index goes 0, 1, 2, 3, and only then
					// is the adapter notified, the list shown and the loader hidden.
					if (sectionIndex < sections.size()) {
						loadSectionPosts( sections.get(sectionIndex).getCategoryId() );
					}
					else {
						sectionAdapter.notifyDataSetChanged();
						selectableCategoriesRecycler.setVisibility(View.VISIBLE);
						categoryLoader.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(Call<List<PostSummary>> call, Throwable t) {
				t.printStackTrace();
				// A failure stops the chain; the sections loaded so far are not shown, because the
				// adapter is notified only when the chain completes.
				categoryLoader.setVisibility(View.GONE);
			}
		});
	}

    public void loadFeaturedPosts() {

        Call<List<PostSummary>> featuredCall = ApiClient.getService().getStickyPosts(1);
        featuredCall.enqueue(new Callback<List<PostSummary>>() {

            @Override
            public void onResponse(Call<List<PostSummary>> call, Response<List<PostSummary>> response) {

				if (response.isSuccessful()) {
					// Brings back the content that the refresh listener hid.
					contentLayout.setVisibility(View.VISIBLE);

					if( !featuredPosts.isEmpty() ) {
						featuredPosts.clear();
					}

					featuredPosts.addAll(response.body());
					if( featuredPosts.size() > 0 ) {
						pagerContainer.setVisibility(View.VISIBLE);
					}

					// A new pager adapter is built on every successful response, so the click
					// listener is attached again to each new adapter.
					featuredAdapter = new HomeBannerPagerAdapter(activity, featuredPosts);
					featuredPager.setAdapter(featuredAdapter);

					featuredAdapter.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(int position, View v) {
							int postId = featuredPosts.get(position).getId().intValue();
							Navigator.getInstance().openPostDetails(activity,
									PostDetailsActivity.class, postId, false);
						}
					});
				}

				// Clears the loading overlay after any response, whether it succeeded or not.
				setLoadingDone();
            }

            @Override
            public void onFailure(Call<List<PostSummary>> call, Throwable t) {
                t.printStackTrace();
                showNoData();
            }
        });
    }

	public void loadMenus() {

		Call<List<MenuSummary>> menuCall = ApiClient.getService().getMenus();
		menuCall.enqueue(new Callback<List<MenuSummary>>() {
			@Override
			public void onResponse(Call<List<MenuSummary>> call, Response<List<MenuSummary>> response) {

				if(response.isSuccessful()){

					if( !menuItems.isEmpty() || !menuRows.isEmpty() ) {
						menuItems.clear();
						menuRows.clear();
						// Notifies the adapter after clearing so that the old rows are dropped
						// before new ones arrive.
						menuAdapter.notifyDataSetChanged();
					}

					menuItems.addAll(response.body());
					// With more than one menu, each menu becomes one row flagged as having a
					// submenu. With one menu or none, loadSubMenus shows the entries of the first
					// menu instead, and does nothing if there is no menu.
					if( menuItems.size() > 1) {

						for( MenuSummary summary : menuItems ) {
							MenuRow row = new MenuRow(summary.getId(), summary.getName(), true);
							menuRows.add(row);
						}

						menuAdapter.notifyDataSetChanged();
					}
					else {

						loadSubMenus();
					}
				}
			}

			@Override
			public void onFailure(Call<List<MenuSummary>> call, Throwable t) {
				showNoData();
				t.printStackTrace();
			}
		});
	}

    public void loadRecentPosts() {

        Call<List<PostSummary>> recentCall = ApiClient.getService().getRecentPosts(1);
        recentCall.enqueue(new Callback<List<PostSummary>>() {
            @Override
            public void onResponse(Call<List<PostSummary>> call, Response<List<PostSummary>> response) {

                if(response.isSuccessful()){

                    if( !recentPosts.isEmpty() ) {
                        recentPosts.clear();
                        postAdapter.notifyDataSetChanged();
                    }

                    recentPosts.addAll(response.body());
                    if( recentPosts.size() > 0) {
						postAdapter.notifyDataSetChanged();
					}
                }
                else {
                    showNoData();
                }

                sectionLoader.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<PostSummary>> call, Throwable t) {
                showNoData();
                t.printStackTrace();
            }
        });
    }

	/**
	 * Resets the section chain before starting it: a request of an earlier chain still in flight is
	 * cancelled, the index goes back to 0 and the earlier posts are dropped. The list of sections
	 * comes from the local CategoryDao, which is created on first use.
	 */
	public void loadSectionCategories() {

		if( sectionCall != null ) {
			sectionCall.cancel();
		}
		sectionIndex = 0;
		sectionPosts.clear();
		if( sectionStore == null ) {
			sectionStore = new CategoryDao(appContext);
		}

		sections.clear();
		// The sections come from the local store, not from the server; only their posts are
		// fetched.
		sections.addAll(sectionStore.getAll());

		// With no stored sections there is no chain to run, so the loader is hidden here instead
		// of at the end of the chain.
		if( !sections.isEmpty() ) {
			loadSectionPosts( sections.get(sectionIndex).getCategoryId() );
		}
		else {
			categoryLoader.setVisibility(View.GONE);
		}

	}

    public void loadSubMenus() {

	    if( !menuItems.isEmpty() ) {
            // Only the first menu's entries are loaded; loadMenus reaches here only when the
            // server returned at most one menu.
            int mid = menuItems.get(0).getId().intValue();
            Call<MenuDetails> subMenuCall = ApiClient.getService().getMenu(mid);
            subMenuCall.enqueue(new Callback<MenuDetails>() {
                @Override
                public void onResponse(Call<MenuDetails> call, Response<MenuDetails> response) {

                    if(response.isSuccessful()){

                        // Clears both lists so that a refresh replaces the rows instead of
                        // appending to them.
                        if( !subMenuItems.isEmpty() || !menuRows.isEmpty() ) {
                            subMenuItems.clear();
                            menuRows.clear();
                        }

                        subMenuItems.addAll(response.body().getItems());
                        for( MenuEntry mi : subMenuItems ) {
                            MenuRow row = new MenuRow(mi.getId(), mi.getTitle(),  false);
                            menuRows.add(row);
                        }

                        menuAdapter.notifyDataSetChanged();
                    }

                    // Like the featured-post response, this clears the loading overlay after any
                    // response.
                    setLoadingDone();
                }

                @Override
                public void onFailure(Call<MenuDetails> call, Throwable t) {
                    t.printStackTrace();
                    setLoadingDone();
                    showNoData();
                }
            });
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so the badge updates on broadcasts only
     * while this screen is in the foreground.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNotificationBadge();
        }
    };

	/**
	 * The default back handling is not called. Exiting goes through exitApp instead.
	 */
	@Override
	public void onBackPressed() {
		DateFormatter.exitApp(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Order matters: lists before the adapters that wrap them, views before the loads that
		// fill them, and adapters before the listeners that are attached to them.
		initLists();
		initViews();
		refreshContent();
		setupListeners();
	}

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Listens for the "new_notification" action sent through LocalBroadcastManager.
        IntentFilter filter = new IntentFilter("new_notification");
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, filter);
        // Recounts right away, since notifications stored while the screen was paused did not
        // reach the receiver.
        updateNotificationBadge();
		// Gives the ad manager the current activity on each resume.
		AdManager adsManager = AdManager.getInstance(appContext);
		adsManager.attachActivity(activity);
    }
}
