/*
 * Shows a paged news list under a swiping banner of picture news, and loads both through one task
 * class that a flag steers. onCreateView builds the banner header, then starts the picture request
 * and the first list request. Each result lands in onPostExecute, which fills listItems, or fills
 * the banner's URL list, dots and auto-scroll timer. A pull-down resets to page one and refetches,
 * while the bottom footer fetches the next page until pindex reaches allpindex, appending through
 * setNewsLists. Tapping a row or a banner opens ItemActivity, and a row returning with result code
 * 1 bumps its hit count using the view and index saved at the click.
 */
package com.belvodex.hmp_news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_core.config.NewsConfig;
import com.belvodex.hmp_core.util.LogHelper;
import com.belvodex.hmp_news.R;
import com.belvodex.hmp_news.activity.ItemActivity;
import com.belvodex.hmp_news.entity.News;
import com.belvodex.hmp_news.entity.NewsAsyncTaskFlag;
import com.belvodex.hmp_news.entity.NewsEntity;
import com.belvodex.hmp_news.entity.NewsPic;
import com.belvodex.hmp_news.service.imp.NewsPicService;
import com.belvodex.hmp_news.service.imp.NewsService;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.ImageConfigUtil;
import com.belvodex.hmp_tools.util.UrlHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.DropDownListView;
import com.belvodex.hmp_tools.view.imageLoader.ImageViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/*******************************************************************************
 * 
 * @ClassName: NewsMainFragment
 * @Description: 新闻推荐Fragment
 * 
 ******************************************************************************/
@SuppressLint("ValidFragment")
public class NewsMainFragment extends Fragment {

	/** TAG */
	private final String TAG = this.getClass().getSimpleName();
	/** this Context */
	private Context context;

	/** View */
	private View view;

	/** LayoutInflater */
	private LayoutInflater layoutInflater;

	/** FirstCreate */
	private Boolean firstCreateBoolean = true;

	/** MyAdapter */
	private MyListAdapter adapter;

	/** pindex */
	private int pindex = 1;
	/** allpindex*/
	private int allpindex = 0;
	/** current view and item */
	private View currentView;
	/**
	 * Index into listItems of the last tapped row, with currentView as its row view; onItemClick
	 * sets both and onActivityResult reads them to update that row.
	 */
	private int currentItem;

	/** 资讯变量 */
	private DropDownListView listView;
	/**
	 * News rows shown by MyListAdapter; setNewsLists appends each page, and a pull-down clears the
	 * list first.
	 */
	private List<News> listItems;
	/**
	 * Banner entries from the picture request, in the same order as imageUrls, so one pager
	 * position indexes both.
	 */
	private List<NewsPic> picListItems;
	private SimpleDateFormat dateFormat;
	/** 图片资讯变量 */
	private ImageViewPager viewPager;
	/**
	 * Full banner image URLs built from picListItems; their count sets the page count, the dot
	 * count and the scroll wrap.
	 */
	private List<String> imageUrls;
	private ViewGroup group;
	/**
	 * One dot per banner image inside group; the selected page's dot uses the focused drawable.
	 */
	private ImageView[] imageViews;
	private TextView imgNewsTitle;

	/** token */
	private String token = "";

	/**
	 * Category number sent with every list request, read from the arguments in onAttach.
	 */
	private int subpage;

	/**定时任务*/
	private Handler scrollHandler = new Handler();

	/** The system recreates the fragment through this one; onAttach reads the arguments. */
	public NewsMainFragment() {
		super();
	}

	/**
	 * Keeps its arguments in a Bundle, so a fragment the system recreates after process death
	 * still has them.
	 */
	public NewsMainFragment(int subpage, String token) {
		super();
		Bundle args = new Bundle();
		args.putInt("subpage", subpage);
		args.putString("token", token);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// Needs the Bundle set by the two-argument constructor; a fragment made with the empty one
		// and given no arguments gets null from getArguments here.
		subpage = getArguments().getInt("subpage");
		token = getArguments().getString("token");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutInflater = inflater;
		view = inflater.inflate(R.layout.fragment_news_main, container, false);
		// initVariable must come first: it finds listView and builds the banner header, which
		// imageScroll and initView then use.
		initVariable();
		imageScroll();
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The banner timer belongs to this view; the next view starts its own.
		scrollHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onPause() {
		super.onPause();
		// From here on, list results leave the wait layer alone, since it is closed on the next
		// line.
		firstCreateBoolean = false;
		((BaseActivity) context).closeWaitLayer();
	}

	/**
	 * 初始化变量
	 * 
	 * @Title: initVariable
	 * @param
	 * @return void
	 */
	private void initVariable() {
		listItems = new ArrayList<News>();
		listView = (DropDownListView) view.findViewById(R.id.listView);
		imageUrls = new ArrayList<String>();
		// Used only for the time shown in the pull-down "updated at" label.
		dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
		initImgNews();
	}

	/**
	 * 
	 * @Title: initImgNews
	 * @Description: 初始化图片新闻
	 * @param
	 * @return void
	 */
	private void initImgNews() {
		// Inflated without a parent because it becomes the list's header view, at list position 0.
		View view = layoutInflater.inflate(R.layout.myviewpager, null);
		viewPager = (ImageViewPager) view.findViewById(R.id.viewPager);
		// 设置viewPager控件的高度为屏幕的宽度(按比例)；
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
		// Height is 9/16 of the screen width value; for example, 360 gives 202 after the int cast.
		lp.height = (int) (0.5625 * ((BaseActivity) context).getScreenWidthDp());
		viewPager.setLayoutParams(lp);
		group = (ViewGroup) view.findViewById(R.id.viewGroup);
		imgNewsTitle = (TextView) view.findViewById(R.id.imgNewsTitle);
		// Added here, before initDropDown first calls setAdapter, which older ListView versions
		// require for header views.
		listView.addHeaderView(view);
	}

	/**
	 * 
	 * @Title: initView
	 * @Description: 初始化View
	 * @param
	 * @return void
	 */
	private void initView() {
		// 启动异步线程请求新闻列表
		new MAsyncTask(NewsAsyncTaskFlag.GETNEWSLISTTASK).executeTask();

		listView.setOnItemClickListener(new MyOnItemClickListener());
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				LogHelper.d(TAG, "下拉刷新");
				firstCreateBoolean = false;
				// The fetch restarts at page one and the old rows are dropped, because
				// setNewsLists only appends.
				pindex = 1;
				listItems.clear();
				if (adapter != null) {
					// adapter stays null until the first list result arrives, so before then there
					// is nothing to notify.
					adapter.notifyDataSetChanged();
				}
				new MAsyncTask(NewsAsyncTaskFlag.GETNEWSLISTTASK).executeTask();
			}
		});
		listView.setOnBottomListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogHelper.d(TAG, "底部刷新");
				LogHelper.d(TAG, pindex+"业");
				LogHelper.d(TAG, allpindex+"共");
				// allpindex is 0 until a list result supplies Total, so a bottom tap before then
				// only shows the bottom toast.
				if (pindex < allpindex) {
					// pindex goes up before the task starts, so doInBackground fetches the next page.
					pindex++;
					new MAsyncTask(NewsAsyncTaskFlag.GETNEWSLISTMORETASK)
							.executeTask();
				}else{
					listView.setOnBottomStyle(false);
					Toast.makeText(
							context,
							getResources().getString(
									R.string.is_bottom), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * 下拉刷新
	 * 
	 * @Title: initDropDown
	 * @param
	 * @return void
	 */
	private void initDropDown() {
		// The adapter is made on the first list result and kept across later refreshes.
		if (adapter == null) {
			adapter = new MyListAdapter();
			listView.setAdapter(adapter);
		}
		// A short page means nothing more to load: if PAGE_SIZE were 10, seven items would hide
		// the footer and stop auto-loading, while a full page keeps the footer.
		if (listItems.size() < Integer.parseInt(NewsConfig.PAGE_SIZE)) {
			listView.setDropDownStyle(false);
			listView.setOnBottomStyle(false);
			listView.setAutoLoadOnBottom(false);
		} else {
			listView.setOnBottomStyle(true);
			listView.onBottomComplete();
		}
		// Ends the pull-down spinner with "updated at" plus the current time; this runs on the
		// first load too.
		listView.onDropDownComplete(getResources().getString(
				R.string.update_at)
				+ dateFormat.format(new Date()));
	}

	/**
	 * 底部刷新
	 * 
	 * @Title: initBottom
	 * @param
	 * @return void
	 */
	private void initBottom() {
		// Redraws the rows with the appended page and resets the footer for the next bottom tap.
		adapter.notifyDataSetChanged();
		listView.onBottomComplete();
	}

	/**
	 * 
	 * @Title: onActivityResult
	 * @Description: 从下一个Activity返回
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return void
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从详细页面返回
		if (resultCode == 1) {
			TextView textView1 = (TextView) currentView
					.findViewById(R.id.textView1);
			TextView textView3 = (TextView) currentView
					.findViewById(R.id.textView3);
			textView1.setTextColor(getResources().getColor(R.color.gray));
			// Expects the hits text to be a whole number; the new count goes to both the row view
			// and its News, so a rebind keeps it.
			int hitsCount = Integer.parseInt((String) textView3.getText());
			textView3.setText(String.valueOf(hitsCount + 1));
			listItems.get(currentItem).setHITS(String.valueOf(hitsCount + 1));
		}
	}

	/**
	 * 
	 * @Title: imageScroll
	 * @Description: 图片轮询
	 * @param
	 * @return void
	 */
	private void imageScroll() {
		// 启动异步线程请求图片新闻
		new MAsyncTask(NewsAsyncTaskFlag.GETNEWSIMGLISTTASK).executeTask();

		viewPager
				.setOnSingleTouchListener(new ImageViewPager.OnSingleTouchListener() {
					@Override
					public void onSingleTouch(View v) {
						// The pager's currentItem is the banner position, which also indexes
						// picListItems.
						int itemNum = viewPager.currentItem;
						NewsPic news = picListItems.get(itemNum);
						Bundle mBundle = new Bundle();
						// Unlike a row click, this passes firstPage and the NewsPic and starts the
						// activity without asking for a result, so no hit count is updated here.
						mBundle.putInt("firstPage", 1);
						mBundle.putSerializable("news", news);
						Intent intent = new Intent();
						intent.putExtras(mBundle);
						intent.setClass(context, ItemActivity.class);
						startActivity(intent);
					}
				});
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	/**
	 * 
	 * @Title: setNewsLists
	 * @Description: 添加新闻列表
	 * @param  result
	 * @return void
	 */
	private void setNewsLists(Object result) {
		// A null result adds nothing; otherwise the entity's items go after the current ones.
		if (listItems != null && result != null) {
			NewsEntity entity = (NewsEntity) result;
			listItems.addAll(entity.getList());
		}
	}

	/*************************************************************
	 * inner class
	 **************************************************************/

	private class MAsyncTask extends CustomAsyncTask<Void, Void, Object> {

		/**
		 * Chooses the request in doInBackground and the handling in onPostExecute; a flag matching
		 * no constant yields null and does nothing.
		 */
		private int taskFlag = 0;
		private NewsService newsService = null;

		public MAsyncTask(int taskFlag) {
			super();
			this.taskFlag = taskFlag;
			this.newsService = new NewsService();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			switch (taskFlag) {
			case NewsAsyncTaskFlag.GETNEWSLISTTASK:
				break;
			case NewsAsyncTaskFlag.GETNEWSIMGLISTTASK:
				break;
			case NewsAsyncTaskFlag.GETNEWSLISTMORETASK:
				break;
			default:
				break;
			}
		}

		@Override
		protected Object doInBackground(Void... params) {

			Object result = null;

			switch (taskFlag) {
			case NewsAsyncTaskFlag.GETNEWSLISTTASK:
				// The first-load and load-more cases send the same request; only onPostExecute
				// treats their results differently.
				result = newsService.GetNewsList(subpage+"", 
							pindex + "", NewsConfig.PAGE_SIZE, token);
				break;
			case NewsAsyncTaskFlag.GETNEWSIMGLISTTASK:
				try {
					result = new NewsPicService()
							.GetNewsPicList(token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case NewsAsyncTaskFlag.GETNEWSLISTMORETASK:
				result = newsService.GetNewsList(subpage+"", 
						pindex+"", NewsConfig.PAGE_SIZE, token);				
				break;
			default:
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			switch (taskFlag) {
			case NewsAsyncTaskFlag.GETNEWSLISTTASK:
				// Appends rather than replaces; for a refresh, the pull-down handler has already
				// cleared the list.
				setNewsLists(result);
				if (result != null) {
					NewsEntity newsEntity = (NewsEntity) result;
					// Pages of PAGE_SIZE items, the last one partly filled: 35 gives 4, exactly 30 gives 3.
					allpindex = (newsEntity.getTotal() + Integer.parseInt(NewsConfig.PAGE_SIZE) - 1)
							/ Integer.parseInt(NewsConfig.PAGE_SIZE);
				}
				// 如果Activity为空，不显示界面
				if (getActivity() != null) {
					initDropDown();
				}
				// Only the first load closes the wait layer; later loads follow onPause or a
				// pull-down, and both of those clear the flag.
				if (firstCreateBoolean) {
					((BaseActivity) context).closeWaitLayer();
				}
				break;
			case NewsAsyncTaskFlag.GETNEWSIMGLISTTASK:
				// Unchecked cast; a null or empty list leaves the banner untouched.
				picListItems = (List<NewsPic>) result;
				if (picListItems != null && picListItems.size() > 0) {
					imageUrls.clear();
					for (NewsPic newsPic : picListItems) {
						String url = AppHelper.getInstance().getWebUrl()
								+ newsPic.picName;
						// Only names starting with "http:" or "https:" are used as they are; anything
						// else is taken as a path on the web host.
						if ((newsPic.picName.contains("http:") || newsPic.picName.contains("https:"))
								&& newsPic.picName.indexOf("http") == 0) {
							url = newsPic.picName;
						}
						LogHelper.d(TAG, "pic = " + newsPic.picName);
						LogHelper.d(TAG, url);
						imageUrls.add(url);
					}
					// A new adapter for each result, then the pager goes back to the first page
					// and shows its title.
					viewPager.setAdapter(new ImageAdapter());
					viewPager.setCurrentItem(0);
					imgNewsTitle.setText(picListItems.get(0).getTitle());

					// Dots are built after the URLs so there is one per image; index 0 starts
					// focused to match page 0.
					imageViews = new ImageView[imageUrls.size()];
					for (int i = 0; i < imageUrls.size(); i++) {
						ImageView imageView = new ImageView(context);
						// Dot size and margins are in pixels: 14 by 14, with 5 on each side.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
						params.setMargins(5, 0, 5, 0);
						imageViews[i] = imageView;
						if (i == 0) {
							imageViews[i]
									.setBackgroundResource(R.drawable.dot_focused);
						} else {
							imageViews[i]
									.setBackgroundResource(R.drawable.dot_normal);
						}
						group.addView(imageViews[i], params);
					}
					// The auto-scroll starts only once banner images exist, since its wrap divides
					// by the URL count.
					scrollImgNews();
				}
				break;
			case NewsAsyncTaskFlag.GETNEWSLISTMORETASK:
				setNewsLists(result);
				// A null result appends nothing but still resets the footer.
				initBottom();
				break;
			default:
				break;
			}

		}
	}

	/* 适配器 */
	private class MyListAdapter extends BaseAdapter {
		/**
		 * One listener per adapter, but the set of already shown URIs is static, so each URI fades
		 * in once across all adapters.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		public MyListAdapter() {
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses a recycled row's holder, so findViewById runs only when a row is first
			// inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.news_list_item_main, parent, false);
				holder.newsImg = (ImageView) convertView
						.findViewById(R.id.newsImgIV);
				holder.title = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.date = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.hits = (TextView) convertView
						.findViewById(R.id.textView3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 加载图片
			if (!"".equals(listItems.get(position).getThumbNail())) {
				boolean flag = listItems.get(position).getThumbNail()
						.contains("http://")
						|| listItems.get(position).getThumbNail().contains("https://");
				ImageLoader.getInstance().displayImage(
						flag ? listItems.get(position).getThumbNail()
								: AppHelper.getInstance().getWebUrl()
										+ UrlHelper
												.changeToSmallImgURL(listItems
														.get(position)
														.getThumbNail()),
						holder.newsImg, ImageConfigUtil.getDisplayImageOptionsListView(),
						animateFirstListener);
				LogHelper.d(
						TAG,
						flag ? listItems.get(position).getThumbNail()
								: AppHelper.getInstance().getWebUrl()
										+ UrlHelper
												.changeToSmallImgURL(listItems
														.get(position)
														.getThumbNail()));
			} else {
				holder.newsImg.setImageResource(R.drawable.news_pic_default);
			}

			holder.title.setText(listItems.get(position).getTitle());
			// The color is set on both branches because holders are reused across rows.
			if (listItems.get(position).getIsClicked()) {
				holder.title.setTextColor(getResources().getColor(R.color.gray));
			} else {
				holder.title.setTextColor(Color.BLACK);
			}
			String dateStr = listItems.get(position).getModDate();
			// Takes the five characters that end nine before the end: for a 19-character string
			// that is characters 5 to 9; a string under 14 characters throws.
			holder.date
					.setText(dateStr.substring(dateStr.length() - 14,
							dateStr.length() - 9));
			holder.hits.setText(listItems.get(position).getHITS());

			return convertView;
		}

		private final class ViewHolder {
			private ImageView newsImg;
			private TextView title;
			private TextView date;
			private TextView hits;
		}

	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@SuppressLint("ResourceAsColor")
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Recolors the title at once, before ItemActivity opens.
			TextView textView1 = (TextView) view.findViewById(R.id.textView1);
			textView1
					.setTextColor(getResources().getColor(R.color.news_list_item_text_clicked));
			currentView = view;
			// Turns the list position into a listItems index: with fewer than 10 loaded items it
			// subtracts 1, otherwise 2; for example, position 3 with 5 items gives index 2.
			if (listItems.size() < 10) {
				currentItem = position - 1;
			} else {
				currentItem = position - 2;
			}
			News news = listItems.get(currentItem);
			// Marked so that getView keeps the title grey after rows are rebound.
			news.setIsClicked(true);
			Bundle mBundle = new Bundle();
			mBundle.putInt("itemNumber", currentItem); // 传输的值为Int类型
			mBundle.putSerializable("news", news);// 传输的值为自定义类型（类实现serializable接口）
			Intent intent = new Intent();
			intent.putExtras(mBundle);
			intent.setClass(context, ItemActivity.class);
			// currentItem also serves as the request code.
			startActivityForResult(intent, currentItem);
		}

	}

	/**
	 * 图片滑动监听器
	 * 
	 */
	private final class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Title and dots follow the page; picListItems and imageViews have one entry per page.
			imgNewsTitle.setText(picListItems.get(position).getTitle());
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.dot_focused);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.dot_normal);
				}
			}
		}
	}

	
	/**
	 * 图片轮播内置类
	 * 
	 */
	private class ImageAdapter extends PagerAdapter {

		private LayoutInflater inflater = LayoutInflater.from(context);

		ImageAdapter() {

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added, which is also its key object.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.view_img_pager, view,
					false);
			assert imageLayout != null;
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			// The spinner shows while the image loads and hides on success or failure.
			ImageLoader.getInstance().displayImage(imageUrls.get(position),
					imageView, ImageConfigUtil.getDisplayImageOptionsViewPager(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			// Inserted at index 0 and returned as its own key, which isViewFromObject compares
			// with equals.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so the page state is not restored.
			return null;
		}
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, shared by every list adapter; entries are never removed.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades in over 500 ms, only the first time a URI finishes loading.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**图片滑动定时任务*/
	private void scrollImgNews() {
		Runnable mRunnable = new Runnable() {
		      // Banner position this timer last moved to; it starts at 0, where the banner was
		      // set.
		      int currentItemFalg = 0;
		      @Override
		      public void run() {
		    	  // Steps forward and wraps: with 3 images the positions go 1, 2, 0, 1, one step
		    	  // every 4 seconds.
		    	  currentItemFalg = (++ currentItemFalg)%(imageUrls.size()) ;
		    	  viewPager.setCurrentItem(currentItemFalg);
		    	  // Reschedules itself until onDestroyView removes it.
		    	  scrollHandler.postDelayed(this, 4000);
		      }
		   };

		// The first move comes 4 seconds after the banner is filled.
		scrollHandler.postDelayed(mRunnable, 4000);
	}
	
}
