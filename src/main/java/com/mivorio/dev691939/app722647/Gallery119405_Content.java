/*
 * Shows the bundled gallery photos in a swipeable pager, one fragment per page, and lets the user
 * toggle captions, share the current photo or set it as wallpaper. The adapter builds each page
 * from three parallel string-array resources (files, titles, captions) that share the same index.
 * It also keeps weak references to live pages so a caption toggle can reach pages other than the
 * current one. The caption flag is shared state: it is saved with the instance state, passed to
 * each new page and reapplied on scroll and selection. Setting a wallpaper first goes through a
 * storage-permission request, then either streams the asset to WallpaperManager or exports a copy,
 * registers it in MediaStore and offers a "set as" chooser.
 */
package com.mivorio.dev691939.app722647;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery119405_Content extends MivorioActivity implements ViewPager.OnPageChangeListener 
{

  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager pager;
  int selectedIndex = -1;
  /**
   * Static, so one check object is shared by every instance of this screen for the life of the
   * process.
   */
  private static MivorioActivity.InterstitialCheck interstitialCheck = new MivorioActivity.InterstitialCheck();

  /**
   * When true, onCreate opens the pager at the "index_position" extra of the launching intent
   * instead of the first page.
   */
  private boolean useIntentIndex = true;
  /**
   * Read once, when the activity object is constructed; both menus and setAsWallpaper consult it.
   */
  private boolean wallpaperEnabled = !DeviceRestrictions.isWallpaperDisabled();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  
  /**
   * Shows the success toast only while wallpaperPending is set, so a wallpaper change made by
   * another app or by the chooser path shows no toast; clearing the flag limits it to one toast
   * per direct set.
   */
  private final class WallpaperSetReceiver extends BroadcastReceiver
  {
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      if (wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false; 
      }
    }
  }
  
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  /**
   * Set just before a direct WallpaperManager.setStream call and cleared on IOException or when
   * the change broadcast arrives.
   */
  private boolean wallpaperPending = false;
  
  /**
   * Starting value only; onCreate replaces it with the saved value or with captionsEnabled.
   */
  private boolean captionState = captionsEnabled;
  /**
   * Created in onCreate before the adapter is attached, so every page built by getItem gets that
   * loader rather than null.
   */
  private ImageLoader imageLoader = null;

  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
  {
    
    /**
     * Keyed by page position; the references are weak so pages the state adapter drops can still
     * be collected, and destroyed entries are cleared rather than removed.
     */
    Map<Integer, WeakReference<Fragment>> pageFragments =
      new HashMap<Integer, WeakReference<Fragment>>();
    
    public PhotoPagerAdapter(FragmentManager fm)
    {
      super(fm);
    }

    /**
     * The file, title and caption arrays must each hold an entry at index i; the path gets the
     * same asset folder prefix that getPhotoPath adds. Returns null when resources are
     * unavailable.
     */
    @Override
    public final Fragment getItem(int i) 
    {
      Fragment result = null;
      Resources resources = getResources();
      if (resources != null)
      {
        String[] files =
          resources.getStringArray(R.array.Gallery119405_photo_files);
        String[] titles =
          resources.getStringArray(R.array.Gallery119405_photo_titles);
        String[] captions =
          resources.getStringArray(R.array.Gallery119405_photo_captions);
        if ((files != null) && (titles != null) && (captions != null))
        {
          result = PhotoViewerFragment
            .newInstance("Gallery119405/gallery_722647_691939_119405/" + files[i], titles[i],
                captions[i], captionState, imageLoader);
        }
      }
      return result;
    } 

    @Override
    public final int getCount()
    {
      // Reads the resource array on each call, so the page count always equals the number of file
      // entries.
      return getResources()
          .getStringArray(R.array.Gallery119405_photo_files).length;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
      // When the page already exists, the base class returns that fragment instead of creating
      // one, so setFragmentCaptions can call this to fetch a live page and the map is refreshed
      // either way.
      Object result = super.instantiateItem(container, position);
      if (result != null)
      {
        PhotoViewerFragment fragment = (PhotoViewerFragment) result;
        WeakReference<Fragment> weakRef = pageFragments.get(position);
        // The old reference is cleared before it is replaced, so no stale entry points at a
        // fragment from an earlier instantiation.
        if (weakRef != null)
          weakRef.clear();
        pageFragments.put(position, new WeakReference<Fragment>(fragment));
      }
      return result;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
      super.destroyItem(container, position, object);
      
      // Only the reference is cleared; the key stays, and the caption loop in
      // onOptionsItemSelected gets null from it and skips that position.
      WeakReference<Fragment> weakRef = pageFragments.get(position);
      if (weakRef != null)
        weakRef.clear();
    }  
    
  }
  
  private Uri exportPhoto(int index, boolean forWallpaper)
  {
    Uri result = null;
    
    String relativePhotoUri = getPhotoPath(index);
    if (!"".equals(relativePhotoUri))
    {
      Uri photoUri = Uri.parse(relativePhotoUri);
      if (photoUri != null)
      {
        String filename = photoUri.getLastPathSegment();
        String basePart = "image";
        // The extension keeps its leading dot, because uniqueFileUri joins the base and extension
        // directly.
        String extPart = filename.substring(filename.lastIndexOf("."));
        if (forWallpaper)
        {
          basePart = "wallpaper";
          if ((filename != null) && (!"".equals(filename)))
          {
            extPart = filename.substring(filename.lastIndexOf("."));
            filename = basePart;
          }
        }
        else
        {
          if ((filename != null) && (!"".equals(filename)))
          {
            extPart = filename.substring(filename.lastIndexOf("."));
            basePart = filename;
          }
        }
        
        File publicDirectory = null;
        String saveLocation = null;
        // getExternalStoragePublicDirectory only exists from API 8, so older devices get the same
        // Pictures path built by hand under the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
          publicDirectory = new File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES),
              File.separator + "Street Fighter HD Wallpapers");
        }
        else
        {
          publicDirectory = new File(
            Environment.getExternalStorageDirectory()
              + File.separator + "Pictures" + File.separator
              + "Street Fighter HD Wallpapers");
        }
        if (!publicDirectory.exists())
          publicDirectory.mkdirs();
        saveLocation = publicDirectory.getAbsolutePath();
        String fileUri = null;
        if (saveLocation != null) 
          fileUri = uniqueFileUri(saveLocation, basePart, extPart);
        if (fileUri != null)
        {
          result = Uri.parse(fileUri);
          File exportFile = null;
          if (result != null)
            exportFile = new File(result.getPath());
          if (exportFile != null)
          {
            try
            {
              // AssetFileDescriptor access works only for assets stored uncompressed in the
              // package; otherwise openFd throws and the catch branch runs.
              AssetFileDescriptor fdAsset = getResources()
                .getAssets().openFd(relativePhotoUri);
              copyStream(fdAsset, exportFile);
              // The scan broadcast gets the new file into MediaStore, where setAsWallpaper later
              // looks it up by path.
              sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
            }
            catch (IOException e)
            {
              e.printStackTrace();
              // Removes the partly written copy before the failure toast.
              exportFile.delete();
              Toast.makeText(this, R.string.failed_to_set_wallpaper,
                  Toast.LENGTH_LONG)
                .show();
            }
          }
        } 
      } 
    } 
    return result;
  } 
  
  private static String uniqueFileUri(String saveLocation, 
      String basePart, String endPart)
  {    
    String result = null;
    String newFilename = basePart + endPart;
    File potentialFile = new File(saveLocation, newFilename);
    int seed = 0;
    while (potentialFile != null && potentialFile.exists())
    {
      ++seed;
      newFilename = basePart + seed + endPart;
      potentialFile = new File(saveLocation, newFilename);
    }
    result = "file://" + saveLocation + File.separator + newFilename;
    return result;
  }
  
  /**
   * Copies in 8 KB chunks and rethrows any IOException after printing it; the finally block closes
   * both streams whether or not the copy succeeded.
   */
  private static void copyStream(AssetFileDescriptor fd, File target) 
    throws IOException
  {
    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;
    try
    {
      byte[] buffer = new byte[8192];
      bis = new BufferedInputStream(fd.createInputStream());
      bos = new BufferedOutputStream(new FileOutputStream(target));
      int len = -1;
      while ((len = bis.read(buffer)) != -1)
        bos.write(buffer, 0, len);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      try
      {
        if (bis != null)
          bis.close();
        if (bos != null)
          bos.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
  }
  
  /**
   * Returns null when sharing is off or the index has no photo; otherwise returns a chooser around
   * an ACTION_SEND of a JPEG whose stream is a content Uri of the app's asset provider with the
   * asset path appended.
   */
  private Intent createShareIntent(int index)
  {
    Intent result = null;
    if (shareEnabled)
    {
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/jpeg");
      
      String relativePhotoUri = getPhotoPath(index);
      if (!"".equals(relativePhotoUri))
      {
        shareIntent.putExtra(Intent.EXTRA_STREAM, 
            Uri.parse("content://com.mivorio.dev691939.app722647.provider.FileAssetProvider/" + 
                relativePhotoUri)); 
      }
      else
        shareIntent = null;
      if (shareIntent != null)
      {
        result = Intent.createChooser(shareIntent,
          getString(R.string.share_using));
      }
    }
    return result;
  }
  
  /**
   * Returns "" for an index outside the file array or for a blank entry, and callers treat "" as
   * "no photo". Example: with 5 files, index 5 or -1 gives "".
   */
  private String getPhotoPath(int index)
  {
    String result = "";
    String[] photoArray = getResources()
        .getStringArray(
          R.array.Gallery119405_photo_files);
     if ((index >= 0) && (index < photoArray.length))
     {
       if (!"".equals(photoArray[index]))
       {
         result =
           "Gallery119405/gallery_722647_691939_119405/"
             + photoArray[index];
       }
     }
    return result;
  }
  
  /**
   * There are two routes. The direct route streams the asset straight to WallpaperManager, and is
   * used only when wallpapers are enabled, the SDK is below Gingerbread (API 9) and
   * WallpaperCompat does not ask for the intent route. Otherwise the photo is exported, given a
   * MediaStore Uri and handed to an ATTACH_DATA chooser, so the user picks the target.
   */
  private void setAsWallpaper(int index)
  {
    if ((wallpaperEnabled) 
        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        && (!WallpaperCompat.useSetAsIntent()))
    {
      String relativePhotoUri = getPhotoPath(index);
      if (!"".equals(relativePhotoUri))
      {
        try
        {
          // The flag is set before setStream so the WALLPAPER_CHANGED broadcast that follows
          // produces the success toast.
          wallpaperPending = true;
          InputStream assetStream = getResources()
            .getAssets().open(relativePhotoUri);
          try
          {
            WallpaperManager.getInstance(this).setStream(assetStream);
          }
          finally
          {
            assetStream.close();
          }
        }
        catch (IOException e)
        {
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, 
              Toast.LENGTH_LONG)
            .show();
        }
      }
    }
    else
    {
      if (wallpaperEnabled)
      {
        String relativePhotoUri = getPhotoPath(index);
        if (!"".equals(relativePhotoUri))
        {
          boolean success = false;
          // wallpaperEnabled is true in this branch, so the export is always named "wallpaper"
          // plus a counter.
          Uri wallpaperUri = exportPhoto(index, wallpaperEnabled);
          File photoFile = new File(wallpaperUri.getPath());
          String filePath = photoFile.getAbsolutePath();
          ContentResolver resolver = getContentResolver();
          // Looks up the MediaStore row whose DATA column equals the exported file path. If the
          // scan started by exportPhoto has not indexed the file yet, no row matches and the else
          // branch inserts one itself.
          Cursor cursor = resolver.query(Images.Media.EXTERNAL_CONTENT_URI, 
              new String[] { BaseColumns._ID }, Images.ImageColumns.DATA + "=? ",
              new String[] { filePath }, null);
          if (cursor != null && cursor.moveToFirst())
          {
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            // Builds a content Uri from the row id, e.g. id 42 gives .../images/media/42.
            Uri extUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            wallpaperUri = extUri;
            success = true;
          }
          else
          {
            if (photoFile.exists())
            {
              ContentValues values = new ContentValues();
              values.put(Images.Media.DATA, filePath);
              wallpaperUri = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
              success = (wallpaperUri != null);
            }
          }
          // The cursor is closed on both the found and the insert path.
          if (cursor != null)
            cursor.close();
          if (success)
          {
            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
            // The type is set on the data and also put in a "mimeType" extra for receivers that
            // read it from there.
            wallpaperIntent.putExtra("mimeType", "image/*");
            String pickerTitle = getString(
                R.string.set_as_chooser_title);
            Intent chooserIntent = Intent.createChooser(wallpaperIntent, pickerTitle);
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
              startActivity(chooserIntent);
            }
            catch (ActivityNotFoundException ex)
            {
              if (WallpaperCompat.hasFallbackPicker())
                WallpaperCompat.openFallbackPicker(this);
              else
              {
                try
                {
                  if (!"".equals(relativePhotoUri))
                  {
                    wallpaperPending = true;
                    InputStream assetStream = getResources()
                      .getAssets().open(relativePhotoUri);
                    try
                    {
                      WallpaperManager.getInstance(this).setStream(assetStream);
                    }
                    finally
                    {
                      assetStream.close();
                    }
                  }
                }
                catch (IOException e)
                {
                  wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, 
                      Toast.LENGTH_LONG)
                    .show();
                }
                catch (NullPointerException ex2) { }
              }

            }
          }
          
        }
      }
    }
  } 
  
  /**
   * Request code 2 matches the case in onRequestPermissionsResult. If storage permission is
   * already granted, the current page is set straight away. Otherwise a rationale dialog may come
   * first, and its OK button makes the request. A granted result later sets whatever page is
   * current at that time.
   */
  private void requestStoragePermissionAndSet()
  {
    int PERMISSION_REQUEST_SAVE = 2;
    permissionRequestCode = PERMISSION_REQUEST_SAVE;
    
    if (ContextCompat.checkSelfPermission(this, 
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
              android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
      {
        String dialogBody = getString(R.string.file_save_permission_request);
        
        DialogInterface.OnClickListener onClickListener = 
          new DialogInterface.OnClickListener() 
        {
          public final void onClick(DialogInterface dialog, int which)
          {
            switch (which)
            {
              case DialogInterface.BUTTON_POSITIVE:

                ActivityCompat.requestPermissions(Gallery119405_Content.this,
                        new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        permissionRequestCode);
                break;
                
                case DialogInterface.BUTTON_NEGATIVE:
                  break;

                }
              }
            }; 
        
        new AlertDialog.Builder(this)
            .setMessage(dialogBody)
            .setPositiveButton(android.R.string.ok, onClickListener)
            .setNegativeButton(android.R.string.cancel, onClickListener)
            .create().show();
      }
      else
      {
        // No explanation needed, we can request the permission.
        ActivityCompat.requestPermissions(this,
                new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                PERMISSION_REQUEST_SAVE);
      } 
    }
    else
      setAsWallpaper(pager.getCurrentItem());
    
  }
  
  /**
   * Stored in a field so the dialog listener, which runs later, asks with the same code.
   */
  private int permissionRequestCode;
  
  /**
   * Positions outside the adapter are ignored, e.g. position + 1 from onPageScrolled on the last
   * page. The page is fetched through instantiateItem, which returns it if it already exists.
   */
  private void setFragmentCaptions(int newPos, boolean captionState, 
      boolean animate)
  {
    if ((newPos >= 0) && (newPos < pagerAdapter.getCount()))
    {
      PhotoViewerFragment f = 
        (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, newPos);
      if (f != null)
        f.showCaption(captionState, animate);
    } 
  }
  
  @Override
  protected final boolean hasActionBar()
  {
    return true;
  }
  
  @Override
  public final void onPageSelected(int newPos)
  {
    pager.currentPageState = null;
    setFragmentCaptions(newPos, captionState, false);
  }
  
  @Override
  public final String[] getActivityClasses()
  {
    return getResources()
      .getStringArray(R.array
        .activity_000_classes);
  }

  @Override
  protected final String getAnalyticsName()
  {
    return "Photo";
  }
  
  @Override
  protected final String getActivityTitle()
  {
    return getString(R.string.Gallery119405_activity_title);
  }
  
  @Override
  public final void onPageScrollStateChanged(int state) 
  {
  }

  

  /**
   * Applies the caption state without animation to both pages that can be visible during a swipe,
   * so a page built before a toggle matches as it slides in.
   */
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  { 
    setFragmentCaptions(position, captionState, false);
    setFragmentCaptions(position + 1, captionState, false);
  }
  
  

  /**
   * The key "CaptionState" is read back in onCreate and onRestoreInstanceState, with true as the
   * default.
   */
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (outState != null)
      outState.putBoolean("CaptionState", captionState);
  }    
  
  @Override
  protected final boolean shouldShowInterstitial()
  {
    return interstitialCheck.shouldShow(this, "none");
  }
  
  @Override
  protected final void initLayout()
  {
    setContentView(R.layout.photo_main);
  }
  
  /**
   * Swaps each unpinned detail theme for its pinned version; any other theme is returned
   * unchanged.
   */
  @Override
  public final int getThemeResId()
  {
    int result = super.getThemeResId();
    
    if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
      result = R.style.DetailOverrides_PinnedWithBackgroundImage;
    else
    {
      if (result == R.style.DetailOverrides_UnpinnedNoImage)
        result = R.style.DetailOverrides_PinnedNoImage;
    }
    return result;
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  /**
   * Dispatches by the group ids added in onCreateContextMenu: 1 sets the wallpaper and 3 shares.
   * Group 2 is consumed with no action, and any other group goes to the superclass.
   */
  @Override
  public boolean onContextItemSelected(MenuItem menuItem) 
  {
    boolean result = false;
    int currentItem = pager.getCurrentItem();
    if (currentItem != -1)
    {
      switch (menuItem.getGroupId())
      {
      case 1:
        if (wallpaperEnabled)
          requestStoragePermissionAndSet();
        result = true;
        break;
      case 2:
        result = true;
        break;
      case 3:
        if (shareEnabled)
        {
          Intent shareIntent = createShareIntent(currentItem);
          if (shareIntent != null)
            startActivity(shareIntent);
        }
        result = true;
        break;
      default:
        result = super.onContextItemSelected(menuItem);
      }
    }
    else
      result = super.onContextItemSelected(menuItem);
    return result;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // The base setup runs first; the caption state and the image loader must be ready before
    // setAdapter, since pages are built with both.
    initActivity();
    
    if (savedInstanceState != null)
      captionState = savedInstanceState.getBoolean("CaptionState", true);
    else
      captionState = captionsEnabled;
    
    imageLoader = ImageLoader.create(this);
    
    final IntentFilter wallpaperFilter = new IntentFilter(
      Intent.ACTION_WALLPAPER_CHANGED);
    // Paired with the unregisterReceiver call in onDestroy.
    registerReceiver(wallpaperReceiver, wallpaperFilter);
    
    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    pager = (PhotoViewPager) findViewById(R.id.pager);
    
    // A 16 dp gap between pages, converted to pixels for this screen; at density 2.0 it is 32 px.
    pager.setPageMargin((int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources()
          .getDisplayMetrics()));
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(this);
    if (useIntentIndex)
    {
      Bundle extras = getIntent().getExtras();
      int startIndex = -1;
      if (extras != null)
        startIndex = extras.getInt("index_position", -1);
      // -1 means no start index was passed; the jump skips the scroll animation.
      if (startIndex != -1)
        pager.setCurrentItem(startIndex, false);
    }
    
    LinearLayout contentLayout = 
        (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadBanner(this, contentLayout, AdConfig.Placement.CONTENT);
  }
  
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, 
      ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperEnabled)
    {
      // Group ids 1 and 3 are what onContextItemSelected switches on.
      menu.add(1, 0, 0,
        R.string.photo_context_menu_wallpaper);
    }    
    if (shareEnabled)
    {
      menu.add(3, 0, 0,
        R.string.photo_context_menu_share);
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) 
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null)
    {
      // Items for disabled features are removed from the inflated menu.
      if (!captionsEnabled)
        menu.removeItem(R.id.captions);
      if (!wallpaperEnabled)
        menu.removeItem(R.id.set_as_wallpaper);
    }
    if (shareEnabled)
    {
      // The share item is added in code under R.id.share, and shows in the action bar when there
      // is room.
      MenuItem actionItem = menu.add(0, R.id.share, 0,
              R.string.options_menu_share);
      if (actionItem != null)
      {
        actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        actionItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean result = true;
    switch (item.getItemId())
    {
      case R.id.captions:
      {
        // The current page animates its caption change. Other pages that are still alive switch
        // without animation through their weak references, and pages created later receive the new
        // state from getItem.
        captionState = !captionState;
        int currentIndex = pager.getCurrentItem();
        setFragmentCaptions(currentIndex, captionState, true);
        
        for (int position = 0; position < pagerAdapter.getCount(); ++position)
        {
          PhotoViewerFragment f = null;
          WeakReference<Fragment> weakRef = pagerAdapter.pageFragments.get(position);
          f = weakRef != null ? (PhotoViewerFragment) weakRef.get() : null;
          if ((position != currentIndex) && (f != null))
            f.showCaption(captionState, false);
        }
        break;
      }
      case R.id.set_as_wallpaper:
        requestStoragePermissionAndSet();
        break;
      case R.id.share:
        startActivity(createShareIntent(pager.getCurrentItem()));
        break;
      default:
        result = super.onOptionsItemSelected(item);
    }
    return result;
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[],
          int[] grantResults)
  {
    // Only request code 2, from requestStoragePermissionAndSet, is handled here; the first result
    // must be a grant before the current page is set as wallpaper.
    switch (requestCode) {
        case 2:
        {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                setAsWallpaper(pager.getCurrentItem());
            break;
        }

        default:
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    // Reads the same key with the same default as onCreate.
    if (savedInstanceState != null)
      captionState = savedInstanceState.getBoolean("CaptionState", true);
    super.onRestoreInstanceState(savedInstanceState);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
  }
  
}
