/*
 * Shows a post's image gallery as a vertical list sized to the screen; tapping an image opens its
 * URL in PinchToZoomActivity. The post comes from PostRepository in onCreate, with a loadPost
 * fallback in onCreateView. setupGallery needs both the post and the inflated recycler, so it runs
 * only after both exist. The toolbar's post and bookmark items are hidden while this fragment is
 * shown.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dsg.mobile.dsgconnect.R;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.util.RecyclerItemClickHelper;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.List;

public class ViewPostImageGalleryFragment extends HelperFragment {
	public static final String FRAGMENT_TAG = ViewPostImageGalleryFragment.class.getName() + ".FRAGMENT_TAG";
	private RecyclerView galleryRecycler;
	private String postId;
	private DsApiPost post;

	private void onImageClick(
		List<DsApiImageInfo> images, RecyclerView recyclerView, int position, View view ) {
		// position indexes the same list the adapter was given, so the tapped row maps to its own
		// image.
		String url = images.get( position ).url;
		PinchToZoomActivity.launch( getHelperActivity(), url );
	}

	private void setupGallery() {
		// Images are chosen for the full screen width and half the screen height; on a 1080 by
		// 2400 screen that target is 1080 by 1200.
		List<DsApiImageInfo> images = ApiResponses.selectImages( post.imageGallery, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels / 2 );
		ImageGalleryAdapter imageGalleryAdapter = new ImageGalleryAdapter( getContext() );
		imageGalleryAdapter.setItems( images );
		galleryRecycler.setLayoutManager( new LinearLayoutManager( getContext(), RecyclerView.VERTICAL, false ) );
		galleryRecycler.setAdapter( imageGalleryAdapter );

		RecyclerItemClickHelper.attachTo( galleryRecycler ).setOnItemClickListener(
			( recyclerView, position, v ) -> onImageClick(
				images, recyclerView, position, v ) );
	}

	public static ViewPostImageGalleryFragment newInstance( String postId ) {
		Bundle args = new Bundle();
		args.putString( "com.garlevio.android.voicestorm.PostId", postId );
		ViewPostImageGalleryFragment fragment = new ViewPostImageGalleryFragment();
		fragment.setArguments( args );
		return fragment;
	}

	@Override
	public void onCreate( @Nullable Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		Bundle args = getArgumentsBundle();
		postId = args.getString( "com.garlevio.android.voicestorm.PostId" );
		post = PostRepository.getPost( postId );
		setHasOptionsMenu( true );
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		super.onCreateView( inflater, container, savedInstanceState );
		// A post missing from the cache is loaded again; if that also yields null, the fragment
		// has no view.
		if (post == null) {
			post = PostRepository.loadPost( postId );
		}
		if (post == null) {
			return null;
		}

		View result = inflater.inflate(
			R.layout.fragment_view_post_image_gallery, container, false );
		galleryRecycler = result.findViewById( R.id.view_post_image_gallery_recycler );
		setupGallery();

		return result;
	}

	@Override
	public void onPrepareOptionsMenu( Menu menu ) {
		// Each lookup is null-checked, so a menu lacking either item is left as is; tinting
		// afterwards keeps the remaining icons in the toolbar's colour.
		if (menu.findItem( R.id.menu_post ) != null) {
			menu.findItem( R.id.menu_post ).setVisible( false );
		}
		if (menu.findItem( R.id.menu_bookmark_post ) != null) {
			menu.findItem( R.id.menu_bookmark_post ).setVisible( false );
		}
		super.onPrepareOptionsMenu( menu );
		getHelperActivity().tintToolbarMenu();
	}
}
