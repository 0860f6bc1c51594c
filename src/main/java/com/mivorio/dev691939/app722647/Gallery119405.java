/*
 * Shows a scrollable grid of square thumbnails for the photos bundled in the app's assets, and
 * lets the user open, share or set each photo as wallpaper. Tapping a thumbnail opens a detail
 * screen with the photo's position. A long press builds a context menu whose item id is that
 * position and whose group id selects the action; onContextItemSelected reads both. The wallpaper
 * action first checks storage permission, using request code 2 and selectedPosition so that
 * onRequestPermissionsResult can resume it. applyWallpaper then either streams the asset straight
 * to WallpaperManager or exports it with exportPhoto and offers a "set as" chooser.
 * wallpaperSetPending is shared with WallpaperReceiver, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mivorio.dev691939.app722647;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery119405 extends MivorioActivity {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Photo position saved while the storage permission request is pending, so
     * onRequestPermissionsResult can apply the wallpaper to the same photo.
     */
    private int selectedPosition;
    /**
     * Request code of the permission request in progress, read later by the rationale dialog's OK
     * handler.
     */
    int pendingRequestCode;
    /**
     * -1 means the theme has not been resolved yet; onCreate fills it in only in that case.
     */
    int themeResId = -1;
    private int lastIndex = -1;
    /**
     * Read once per activity instance; it controls whether the wallpaper menu entry appears and
     * whether the wallpaper action does anything.
     */
    private boolean canSetWallpaper = !DeviceRestrictions.isWallpaperDisabled();
    private boolean canShare = true;    
    /**
     * Set to true just before this activity changes the wallpaper, and cleared on failure or when
     * the receiver reports the change.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver(); 
    /**
     * Edge length in pixels of each square thumbnail, computed in onCreate before the adapter is
     * set, and read by every PhotoViewHolder constructor.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a plain vertical
     * list.
     */
    private int layoutType = 1;

    /**
     * The toast appears only when this activity started the change, and the flag is reset so later
     * wallpaper changes from elsewhere stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery119405.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery119405.this.wallpaperSetPending = false;
            }            
        }        
    }
    
    private Uri exportPhoto(int selectedIndex, boolean forWallpaper)
    {
    	final String filename = getPhotoAssetPath(selectedIndex);

        if (!"".equals(filename)) {
        	final Uri fileUri = Uri.parse(filename);
        	if (fileUri != null) {
            	String basename = "";
            	String ext = ".jpg";
            	
            	String tail = fileUri.getLastPathSegment();
            	ext = tail.substring(tail.lastIndexOf("."));
            	
            	if (forWallpaper) {
            		if (tail == null || "".equals(tail)) {
            			// Cannot resolve extension automatically as there is no suffix at all
            			// choice will be to use JPEG no matter what.
            			basename = "wallpaper";
            			ext = ".jpg";
            		} else {
            			// Derive file extension from the suffix
            			ext = tail.substring(tail.lastIndexOf("."));
            			basename = "wallpaper";
            		}
            	} else {
            		if (tail == null || "".equals(tail)) {
            			// Cannot resolve extension automatically as there is no suffix at all
            			// choice will be to use JPEG no matter what.
            			basename = "image";
            			ext = ".jpg";
            		} else {
            			basename = tail;
            		}
            	}	
        		
                // From API 8, the platform's public Pictures directory is used; older builds
                // assemble the same location by hand from the external storage root.
                File storagePath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                	storagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Street Fighter HD Wallpapers");
                else
                	storagePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Street Fighter HD Wallpapers");
                
    			// The directory is created first so that the FileOutputStream in copyAssetToFile
    			// has a parent to write into.
    			if (!storagePath.exists()) {
    				storagePath.mkdirs();
    			}
    			Uri newFileUri = null;

    			String baseUri = storagePath.getAbsolutePath();

        		if (baseUri != null) {
        			// Picks a file name that does not exist yet, so an earlier export is never
        			// overwritten.
        			newFileUri = Uri.parse(buildUniqueFileUri(baseUri, basename, ext));
        		}
    			
    			if (newFileUri != null)
    			{
            		File dstFile = new File(newFileUri.getPath());

            		if (dstFile != null)
            		{
            			try {
            				AssetManager assetManager = getResources().getAssets();                    			
            				// If the asset cannot be opened as a file descriptor, the IOException
            				// goes to the catch below, which removes the destination file.
            				AssetFileDescriptor afd = assetManager.openFd(filename);
    
            				copyAssetToFile(afd, dstFile);
    
            				// Notify the media scanner about the new file
            	            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri);
            	            // The scan makes the new file visible to gallery apps and to the
            	            // MediaStore lookup in applyWallpaper.
            	            sendBroadcast(scanFileIntent);
    					} catch (IOException e) {
    						e.printStackTrace();
    						// Removes any partly written file so a broken image is not left behind
    						// in the Pictures folder.
    						dstFile.delete();
    						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    					}
            		}
    			}
        		
        		// The Uri is returned even when the copy failed, so callers still get a path that
        		// may not exist.
        		return newFileUri;
        	}      		
        }  		

		return null;    		
    }

    /**
     * Maps a photo position to its entry in the full-size photo array and prefixes the asset
     * folder. An empty entry yields "", which every caller checks so that the photo is skipped.
     * The index must be within the array's bounds.
     */
    private String getPhotoAssetPath(int index) {
        String result = "";
        final String[] files = getResources().getStringArray(R.array.Gallery119405_photo_files);
        if (!"".equals(files[index])) {
        	result = "Gallery119405/gallery_722647_691939_119405/" + files[index];        		
        }
        
        return result;
    }
    
    private static String buildUniqueFileUri(String baseUri, String baseName, String fileExt) {
    	String newName = baseName + fileExt; 
		File f = new File(baseUri, newName);
		
		if (f.exists()) {
			int count = 0;
			while (f.exists()) {
				count++;
				newName = baseName + count + fileExt;
				f = new File(baseUri, newName);			
			}
		}
		
		return "file://" + baseUri + File.separator + newName;
    }
        
    /**
     * Streams the asset into dstFile in 8192-byte chunks. Any read, write or close failure is
     * printed and rethrown, so exportPhoto can clean up and report it.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dstFile) throws IOException {
    	InputStream inputStream = null;
    	OutputStream outputStream = null;
    	
    	try {
        	final byte[] buffer = new byte[8192];
        	int len;
        	
			inputStream = new BufferedInputStream(afd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(dstFile));
			
			// Transfer bytes from in to out
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Streams are closed in finally so the asset descriptor and the output file are
			// released on both success and failure; closing the buffered output also flushes the
			// last chunk.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				
				if (outputStream != null) {
		    		outputStream.close();
				}
			} catch (IOException ie) {
				ie.printStackTrace();
				throw ie;
			}
		}
    }

    /**
     * Applies the photo at position as wallpaper, but only when canSetWallpaper is true. Before
     * Gingerbread, unless WallpaperCompat asks for the intent route, the asset is written directly
     * through WallpaperManager. Otherwise the photo is exported, given a MediaStore content Uri,
     * and offered to the user's "set as" handlers.
     */
    private void applyWallpaper(int position) {
	    // On older Android versions, set the wallpaper directly through the WallpaperManager
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.useSetAsIntent()) {
	    	if (this.canSetWallpaper) {
            	final String filename = getPhotoAssetPath(position);
                if (!"".equals(filename)) {        
                	try {
                	    // Set before the call so that the WALLPAPER_CHANGED broadcast arriving
                	    // afterwards triggers the success toast.
                	    this.wallpaperSetPending = true;
                		final InputStream inputStream = getResources().getAssets().open(filename);
                		try {
                		    WallpaperManager.getInstance(this).setStream(inputStream);
                		} finally {
                		    inputStream.close();
                		}
    				} catch (IOException e) {
                		this.wallpaperSetPending = false;
    					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    				}
                }        		
	    	}
	    } else {
	    	// Otherwise export the image and let the user pick a handler for it
	    	if (this.canSetWallpaper) {
            	final String filename = getPhotoAssetPath(position);
                if (!"".equals(filename)) {
                	// canSetWallpaper is always true inside this branch, so the export is named as
                	// a wallpaper file.
                	Uri imageUri = exportPhoto(position, this.canSetWallpaper);
                	File imageFile = new File(imageUri.getPath());
                	String imagePath = imageFile.getAbsolutePath();
                	String[] projection = new String[] {MediaStore.Images.Media._ID};
                	String selection = MediaStore.MediaColumns.DATA + "=? ";
                	String[] selectionArgs = new String[] {imagePath};
                	
                	// Looks up the MediaStore row whose DATA column equals the exported path. If
                	// the media scanner has already indexed the file with _ID 42, for example, the
                	// Uri becomes EXTERNAL_CONTENT_URI/42.
                	Cursor imageCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                	Uri fileUri = null;
                	
                	if (imageCursor != null && imageCursor.moveToFirst()) {
                		int imageColumnIndex = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
                		int imageID = imageCursor.getInt(imageColumnIndex);
                		fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
                	} else if (imageFile.exists()) {
                		ContentValues values = new ContentValues();
                		values.put(MediaStore.Images.Media.DATA, imagePath);
                		fileUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                	}
                	// The cursor is closed whichever branch supplied the Uri.
                	if (imageCursor != null) {
                		imageCursor.close();
                	}

                	if (fileUri != null) {
                    	// ATTACH_DATA with an image MIME type lists the apps that can use the
                    	// image, such as wallpaper setters; the chooser is started in a new task.
                    	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    	intent.setDataAndType(fileUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                    	Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {                            
                            startActivity(chooser);
                        } catch (ActivityNotFoundException anfe) {
                            if (WallpaperCompat.hasFallbackPicker()) {
                                WallpaperCompat.openFallbackPicker(this);
                            } else {
                                try {
                                	if (!"".equals(filename)) {
                                		try {
                                		    this.wallpaperSetPending = true;
                                			final InputStream inputStream = getResources().getAssets().open(filename);
                                			try {
                                			    WallpaperManager.getInstance(this).setStream(inputStream);
                                			} finally {
                                			    inputStream.close();
                                			}
                                		} catch (IOException e) {
                                		    this.wallpaperSetPending = false;
                            				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            			}
                                	}
                                } catch (NullPointerException ne) {
                                    // Ignored
                                }
                            }
                        }                        
                	}
            	}
	    	}	    	
	    }    	
    } 
    
	@Override
	protected final void initLayout() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	protected final boolean hasActionBar() {
		return false;
	}
	
    @Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final String getAnalyticsName() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery119405_activity_title);
	}

	/**
	 * Static, so one check object is shared by every instance of this activity.
	 */
	private static InterstitialCheck interstitialCheck = new InterstitialCheck();
	
	@Override
	protected final boolean shouldShowInterstitial() {
		return interstitialCheck.shouldShow(this, "none");
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * The menu item's id carries the photo position and its group carries the action, as set in
	 * onCreateContextMenu. Position -1 goes straight to the base class. Every other id is
	 * dispatched by group: 1 sets the wallpaper, 2 is consumed without action, 3 shares, and
	 * anything else goes to the base class. For example, id 5 in group 3 shares photo 5.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		final int position = item.getItemId();
		int requestCode;
		switch (position) {
		default:
			// add other source ids here
		    switch (item.getGroupId()) {
		    case 1:
		        // Apply wallpaper
		        if (this.canSetWallpaper) {
		            // Code 2 is the case that onRequestPermissionsResult handles; it is stored
		            // with the position so the callback can resume after the user answers.
		            requestCode = 2;
		            this.pendingRequestCode = requestCode;
		            this.selectedPosition = position;
		            int permissionCheck = ContextCompat.checkSelfPermission(this,
	                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

	                // Write access is needed because exportPhoto saves the photo into the shared
	                // Pictures directory.
	                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
	                    // Should we show an explanation?
	                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	                        // Show an explanation to the user *asynchronously* -- don't block
	                        // this thread waiting for the user's response! After the user
	                        // sees the explanation, try again to request the permission.
	                        final String message = getString(R.string.file_save_permission_request);
	                        // Only the positive button requests the permission; cancelling the
	                        // dialog does nothing, so the wallpaper is not applied.
	                        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
	                            public final void onClick(DialogInterface dialog, int which) {
	                                switch (which) {
	                                    case DialogInterface.BUTTON_POSITIVE:
	                                        ActivityCompat.requestPermissions(Gallery119405.this,
	                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                                                Gallery119405.this.pendingRequestCode);
	                                        // Fallthrough
	                                    default:
	                                        break;
	                                }
	                            }
	                        };
	                        AlertDialog dialog = new AlertDialog.Builder(this)
	                                .setMessage(message)
	                                .setPositiveButton(android.R.string.ok, clickListener)
	                                .setNegativeButton(android.R.string.cancel, clickListener).create();
	                        dialog.show();                                            
	                    } else {
	                        // No explanation needed, we can request the permission.
	                        ActivityCompat.requestPermissions(this,
	                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                                requestCode);
	                    }
	                } else {
	                    // The permission is already held, so the wallpaper is applied right away
	                    // without a callback.
	                    applyWallpaper(position);
	                }		            
		        }
		        // The item counts as handled even when wallpaper setting is disabled.
		        result = true;
		        break;
		    case 2:
		        result = true;
		        break;
		    case 3:
		        // Share image
		        if (this.canShare) {
		            Intent shareIntent = new Intent(Intent.ACTION_SEND);
		            // The MIME type is always image/jpeg, whatever the asset's extension.
		            shareIntent.setType("image/jpeg");
		            
	                String filename = getPhotoAssetPath(position);
	                if (!"".equals(filename)) {              
	                    // The photo is shared through the app's content provider by asset path, so
	                    // no file export or storage permission is needed.
	                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev691939.app722647.provider.FileAssetProvider/" + filename));
	                    shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
	                } else {
	                    // An empty asset entry leaves nothing to share, so no chooser is started.
	                    shareIntent = null;
	                }
		            
		            if (shareIntent != null) {
		                startActivity(shareIntent);
		            }		                
		        }
		        result = true;
		        break;
		    default:
		        result = super.onContextItemSelected(item);
		        break;
		    }            
		    break;
		case -1:
			result = super.onContextItemSelected(item);
			break;
		}
		
		return result;
	}	
	
    /**
     * Supplies one grid cell per entry of the thumbnail array. A cell's position is also used as
     * an index into the full-size photo array by the menu actions and by the detail screen, so
     * both arrays must list photos in the same order.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
    	private ImageLoader imageLoader = null;
    	private Context context;
        final int photoFilesResId = R.array.Gallery119405_photo_index_files; 
    	/**
    	 * These field initialisers run when the adapter is built in onCreate, after the activity's
    	 * resources are available.
    	 */
    	Resources resources = getResources();
    	final String[] photoFiles = resources.getStringArray(photoFilesResId);
    	private final LayoutInflater inflater;
    	
    	public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            
            public PhotoViewHolder(View itemView) {
                super(itemView);
                
                itemView.setOnClickListener(this);
                
                // The long-press menu is attached only when at least one of its two actions is
                // enabled.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Fixes each thumbnail to a thumbSize square, so thumbSize must already be set
                    // when the holder is created.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }            

            @Override
            public final void onClick(View view) {
                // Opens the detail activity, loaded by name, with the tapped position in the
                // "index_position" extra; if the class is not found, the tap does nothing.
                final int position = this.getAdapterPosition();
                Class<?> clsContent = null;
                Intent intent = null;
                
                try {
                    // load the content
                    clsContent = Class.forName("com.mivorio.dev691939.app722647.Gallery119405_Content");
                    intent = new Intent(Gallery119405.this, clsContent);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    IntentLauncher.launch(Gallery119405.this, intent);
                } catch (ClassNotFoundException e) {
                }                
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the item id and the action as the group id, which
                // onContextItemSelected decodes.
                final int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
                        
        }
        
        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.create(context);
        }
        
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder vholder, final int position) {
            PhotoViewHolder vh = (PhotoViewHolder)vholder;
            if (vh != null) {
                if (vh.thumbnail != null) {
                    final String filename = "Gallery119405/gallery_722647_691939_119405/" + photoFiles[position];
                    final ThumbnailLoadTask loadTask = new ThumbnailLoadTask(vh.thumbnail, filename);
                    vh.thumbnail.setTag(filename); // For synchronization purposes
                    
                    final BitmapDrawable cachedBitmap = this.imageLoader.load(filename, loadTask);

                    if (cachedBitmap != null) {
                        vh.thumbnail.setImageDrawable(cachedBitmap);
                        vh.thumbnail.setTag(null);
                    }
                }                
            }            
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            // The cell is inflated without attaching it, because RecyclerView attaches it itself,
            // and the parent supplies its layout parameters.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        
		if (themeResId == -1) {
			themeResId = ThemeResolver.resolveThemeResId(this);
		}		

		initActivity();

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {
		    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
		            .getDefaultDisplay();
		    // Starts from a third of the shorter screen side and rounds the column count up, then
		    // spreads the full width evenly across the columns. With a 1000×1800 display: min(333,
		    // 600) = 333; 1000/333 = 3 but 1000/333.0 ≈ 3.003, so there are 4 columns, and
		    // thumbSize becomes 1000/4 = 250.
		    thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
		    columnCount = display.getWidth() / thumbSize;
            if (columnCount < (double) display.getWidth() / thumbSize)
                columnCount = columnCount + 1;
	        thumbSize = display.getWidth() / columnCount;

	        // Fixed size is declared because cell sizes depend only on thumbSize, not on the
	        // adapter's contents.
	        recyclerView.setHasFixedSize(true);
	        
	        switch (layoutType) {
	        case 0:
	            layoutManager = new LinearLayoutManager(this);
	            break;
	        case 1:
	            layoutManager = new GridLayoutManager(this, columnCount);
	            break;
	        default:
	            layoutManager = new LinearLayoutManager(this);
	            break;
	        }

	        recyclerView.setLayoutManager(layoutManager);

	        adapter = new PhotoAdapter(this);
	        
	        if (layoutType == 1) {
	            recyclerView.addItemDecoration(new GridSpacingDecoration(this));
	        }
	        
	        recyclerView.setAdapter(adapter);
		}

		AdLoader.loadBanner(this,
				(LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    
	    // Matches the registration in onCreate so the receiver does not outlive the activity.
	    unregisterReceiver(wallpaperReceiver);
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Code 2 comes from the wallpaper menu action. If it is granted, the photo saved in
		// selectedPosition is applied. A denial or an empty result array, which happens when the
		// request is cancelled, leaves things unchanged. Any other code goes to the base class.
		switch (requestCode) {
			case 2: {
			   // If request is cancelled, the result arrays are empty.
			   if (grantResults.length > 0
			           && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			       this.applyWallpaper(this.selectedPosition);
			   }
			}
			break;
		    
		    default: {
		        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		        break;
		    }
		}
	}	
	
	/**
	 * These lifecycle overrides only pass control on to the base class.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();		
	}

	@Override
	protected void onStop() {
		super.onStop();		
	}

}
