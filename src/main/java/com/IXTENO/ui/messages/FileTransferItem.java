/*
 * Builds and fills the chat bubble used for file transfers, picture transfers and high-quality
 * picture requests. createView inflates the layout, keeps its child views in fields and attaches
 * listener objects that hold this item and read its package-private fields. bindMessage must
 * follow it and runs again for each message shown: it resets per-message state, then branches on
 * message type to set texts, image and transfer state. prepareLocalFile resolves a local copy and
 * its MIME type, which the vCard preview here and ClickActionHandler both depend on. confirmDialog
 * is shared with the accept and nag dialog listeners.
 */
package com.IXTENO.ui.messages;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.FileTransfer;
import com.IXTENO.model.PictureTransfer;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.ServiceFlag;
import com.IXTENO.model.TransferError;
import com.IXTENO.model.TransferState;
import com.IXTENO.model.TransferStatus;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.FileTransferMessageView;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.util.FileCopier;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageWorker;
import com.IXTENO.util.vcard.RimPinEntry;
import com.IXTENO.util.vcard.VCardFile;
import com.IXTENO.BbmLog;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class FileTransferItem
  implements BubbleHolder
{
  /**
   * Shared placeholder so message is never null before the first bind; the long-click and accept
   * listeners read message at any time.
   */
  private static MessageInfo defaultMessage = new MessageInfo();
  ObservingImageView pictureView;
  TextView fileSizeText;
  TextView statusText;
  ProgressBar progressBar;
  Button acceptButton;
  Button declineButton;
  Button cancelButton;
  View hdRequestContainer;
  ImageView statusIcon;
  /**
   * Set by bindMessage, false for file transfers and true for both picture types;
   * AcceptClickListener reads it to decide on the high-quality prompt.
   */
  boolean isPictureTransfer;
  MessageInfo message = defaultMessage;
  /**
   * Emptied on each bind and filled by prepareLocalFile; it can stay empty, or become null when
   * MimeTypeMap knows no type for the extension.
   */
  String mimeType;
  /**
   * The file to open or parse, either the transfer's own path or a renamed copy; null until
   * prepareLocalFile finds the source file.
   */
  File localFile;
  private TextView bodyText;
  private FileTransferMessageView messageView;
  private final ChatBubbleAllocator chatActivity;
  final MessageClickListener selectionListener;
  final MessageEventListener transferHandler;
  
  /**
   * Read once in createView, so it must be set before the view is created to reach the body text.
   */
  View.OnTouchListener touchListener = null;
  private final ImageWorker imageLoader;
  final Context context;
  final BbmdsModel dataStore;
  /**
   * Created by AcceptClickListener and dismissed by NagDialogListener.
   */
  Dialog confirmDialog;
  
  public FileTransferItem(Context context, BbmdsModel dataStore, ChatBubbleAllocator activity, ImageWorker imageLoader, MessageEventListener transferHandler, MessageClickListener selectionListener)
  {
    this.context = context;
    this.dataStore = dataStore;
    this.imageLoader = imageLoader;
    chatActivity = activity;
    this.selectionListener = selectionListener;
    this.transferHandler = transferHandler;
  }
  

  @Override
  public final View createView(LayoutInflater inflater, ViewGroup parent)
  {
    // Inflated with attachToRoot false; the root is later cast to FileTransferMessageView, so the
    // layout's root must be that type.
    View view = inflater.inflate(R.layout.list_item_message_picture, parent, false);
    bodyText = ((TextView)view.findViewById(R.id.message_body));
    bodyText.setOnTouchListener(touchListener);
    pictureView = ((ObservingImageView)view.findViewById(R.id.message_picture));
    
    // One listener instance serves both the whole bubble and the picture, so either tap runs the
    // same click handling.
    View.OnClickListener contentClickListener = new ContentClickListener(this);
    view.setOnClickListener(contentClickListener);
    pictureView.setOnClickListener(contentClickListener);
    pictureView.setOnLongClickListener(new LongClickHandler(this));
    
    fileSizeText = ((TextView)view.findViewById(R.id.message_filesize));
    statusText = ((TextView)view.findViewById(R.id.message_status));
    progressBar = ((ProgressBar)view.findViewById(R.id.message_progress));
    
    acceptButton = ((Button)view.findViewById(R.id.message_accept));
    acceptButton.setOnClickListener(new AcceptClickListener(this));
    
    declineButton = ((Button)view.findViewById(R.id.message_decline));
    declineButton.setOnClickListener(new DeclineClickListener(this));
    
    cancelButton = ((Button)view.findViewById(R.id.message_cancel));
    cancelButton.setOnClickListener(new CancelClickListener(this));
    
    hdRequestContainer = view.findViewById(R.id.hd_image_request_button_container);
    hdRequestContainer.setOnClickListener(new ActionClickListener(this));
    statusIcon = ((ImageView)view.findViewById(R.id.message_status_icon));
    
    messageView = ((FileTransferMessageView)view);
    
    return messageView;
  }
  
  /**
   * Keeps only the last name segment, then rejects any result whose canonical parent is not the
   * canonical dir. For example "docs/a.amr" becomes dir/a.amr, while ".." stays "..",
   * canonicalizes to dir's parent and throws IOException.
   */
  private static File resolvePlaybackFile(File dir, String name) throws IOException {
    File file = new File(dir, new File(name).getName()).getCanonicalFile();
    if (!dir.getCanonicalFile().equals(file.getParentFile())) {
      throw new IOException("Invalid file name: " + name);
    }
    return file;
  }
  
  /**
   * Deletes direct children only; File.delete returns false for a non-empty subdirectory, which is
   * then left in place.
   */
  private static void clearDirectory(File dir) {
    File[] children = dir.listFiles();
    for (File child : children) {
      child.delete();
    }
  }
  
  @Override
  public final void bindMessage(MessageItem item, boolean selected) {
    // Views are reused across messages, so text, picture, MIME type, local file and status icon
    // are reset before anything new is bound.
    messageView.clearTexts();
    pictureView.setImageDrawable(null);
    mimeType = "";
    localFile = null;
    statusIcon.setVisibility(View.GONE);
    message = item.data;
    
    MessageBackgrounds.applyBubbleBackground(messageView, chatActivity, item, selected);
    
    switch (message.messageType)
    {
    case FileTransfer: 
    {
      MessageInfo msg = item.data;
      // An empty transfer id leaves the bubble with only the reset state.
      if (!TextUtils.isEmpty(msg.fileTransferId)) {
        isPictureTransfer = false;
        FileTransfer fileTransfer = dataStore.getFileTransfer(msg.fileTransferId);
        

        ContactProfile sender = dataStore.getUser(msg.senderUri);
        
        messageView.setSenderText(MessageTextFormatter.displayName(sender));
        messageView.setDateText(msg.timestamp);
        messageView.setDescriptionText(fileTransfer.description);
        String name = resolveFileName(fileTransfer);
        messageView.setFilenameText(name);
        
        // Only an aborted transfer colours the status as an error.
        boolean error = fileTransfer.status == TransferState.Aborted;
        messageView.setColoredStatusText(StorageUtils.statusLabel(context, fileTransfer), error);
        messageView.setPicture(FileCopier.getIconResource(name));
        
        TextView textView = TextView.class.cast(messageView.findViewById(R.id.message_suggestion_name));
        textView.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        
        if (fileTransfer.status == TransferState.Request)
        {
          messageView.setRequestSendState(fileTransfer.incoming, fileTransfer.totalSize, FileCopier.isImage(name));
        }
        else if (fileTransfer.status == TransferState.Progressing)
        {
          messageView.setProgressingState((int)fileTransfer.currentSize, (int)fileTransfer.totalSize, true);
        }
        else if ((fileTransfer.status == TransferState.Aborted) || (fileTransfer.status == TransferState.Done))
        {
          // A zero or negative total size skips the local file lookup and shows the idle state
          // without a size.
          if (0L < fileTransfer.totalSize) {
            prepareLocalFile(fileTransfer);
            // A vCard gets a contact preview instead of a size line, but only when not aborted; an
            // aborted vCard takes the sized idle state.
            if ((("text/x-vcard".equals(mimeType)) || ("text/vcard".equals(mimeType))) && (fileTransfer.status != TransferState.Aborted))
            {
              messageView.setIdleState();
              updateVCardPreview(msg);
            }
            else
            {
              messageView.setIdleState(fileTransfer.totalSize);
            }
          }
          else
          {
            messageView.setIdleState();
          }
        }
      }
      break;
    }
    case HighQualityPictureReq: 
    {
      MessageInfo msg = item.data;
      
      ContactProfile sender = dataStore.getUser(msg.senderUri);
      
      if (!TextUtils.isEmpty(msg.pictureTransferId)) {
        isPictureTransfer = true;
        PictureTransfer pictureTransfer = dataStore.getPicture(msg.pictureTransferId);
        
        String name;
        
        // Prefers the suggested name and falls back to the file name of the largest picture path.
        if (!TextUtils.isEmpty(pictureTransfer.suggestedFilename)) {
          name = pictureTransfer.suggestedFilename;
        } else {
          name = new File(pictureTransfer.largestPicturePath).getName();
        }
        
        messageView.setSenderText(MessageTextFormatter.displayName(sender));
        messageView.setDateText(msg.timestamp);
        messageView.setDescriptionText(pictureTransfer.description);
        messageView.setFilenameText(name);
        messageView.setColoredStatusText(StorageUtils.statusLabel(context, pictureTransfer), !pictureTransfer.success);
        
        if (imageLoader != null) {
          // Request bubbles load the smallest picture, while plain picture transfers below load
          // the largest at a computed size.
          imageLoader.loadImage(pictureTransfer.smallestPicturePath, pictureView);
        }
        
        if (pictureTransfer.status == TransferStatus.RequestHigherQuality)
        {
          // The size shown is that of the small picture file on disk, read with File.length, which
          // gives 0 when the file is missing.
          messageView.setRequestHigherQualityMessageState(new File(pictureTransfer.smallestPicturePath).length());
        }
        else if (pictureTransfer.status == TransferStatus.Idle)
        {
          // -1 marks that no size should be shown; only an unspecified error on a successful
          // transfer replaces it with successfulSize.
          long size = -1L;
          // With an unspecified error but no success, the status label set above stays in place.
          if (pictureTransfer.mostRecentError == TransferError.Unspecified) {
            if (pictureTransfer.success) {
              size = pictureTransfer.successfulSize;
              messageView.setColoredStatusText(R.string.filetransfer_status_requesthigherqualitysent, !pictureTransfer.success);
            }
          }
          else if (pictureTransfer.mostRecentError == TransferError.Declined) {
            messageView.setColoredStatusText(R.string.filetransfer_status_requesthigherqualitypicturedenied, !pictureTransfer.success);
          }
          else if ((pictureTransfer.mostRecentError == TransferError.LocalCancel) || (pictureTransfer.mostRecentError == TransferError.RemoteCancel)) {
            messageView.setColoredStatusText(R.string.filetransfer_status_requesthigherqualitypicturecanceled, !pictureTransfer.success);
          }
          else if (pictureTransfer.mostRecentError == TransferError.Timeout) {
            messageView.setColoredStatusText(R.string.filetransfer_status_picturetransferhastimedout, !pictureTransfer.success);
          }
          else
          {
            messageView.setColoredStatusText(R.string.filetransfer_status_picturetransferencounteredanerror, !pictureTransfer.success);
          }
          
          if (size == -1L) {
            messageView.setIdleState();
          } else {
            messageView.setIdleState(size);
          }
        } else if (pictureTransfer.status == TransferStatus.Progressing) {
          messageView.setColoredStatusText(R.string.filetransfer_status_sendinghigherqualitypicture, !pictureTransfer.success);
          messageView.setProgressingState((int)pictureTransfer.currentSize, (int)pictureTransfer.totalSize, true);
        }
        else
        {
          BbmLog.logDebugMessage("Unknown status!");
        }
      }
      break;
    }
    case PictureTransfer: 
    {
      Boolean isSelected = Boolean.valueOf(selected);
      MessageInfo msg = item.data;
      if (!TextUtils.isEmpty(msg.pictureTransferId)) {
        isPictureTransfer = true;
        PictureTransfer pictureTransfer = dataStore.getPicture(msg.pictureTransferId);
        
        String name;
        
        if (!TextUtils.isEmpty(pictureTransfer.suggestedFilename)) {
          name = pictureTransfer.suggestedFilename;
        } else {
          name = new File(pictureTransfer.largestPicturePath).getName();
        }
        
        ContactProfile sender = dataStore.getUser(msg.senderUri);
        
        messageView.setSenderText(MessageTextFormatter.displayName(sender));
        messageView.setDateText(msg.timestamp);
        messageView.setDescriptionText(pictureTransfer.description);
        messageView.setFilenameText(name);
        messageView.setColoredStatusText(StorageUtils.statusLabel(context, pictureTransfer), !pictureTransfer.success);
        
        if (imageLoader != null) {
          Resources r = context.getResources();
          DisplayMetrics metrics = r.getDisplayMetrics();
          // The target size comes from the image-loader library, given the picture view and the
          // screen's pixel width and height.
          com.nostra13.universalimageloader.core.assist.ImageSize newSize = com.nostra13.universalimageloader.utils.ImageSizeUtils.defineTargetSizeForView(pictureView, metrics.widthPixels, metrics.heightPixels);
          imageLoader.loadImageAtSize(pictureTransfer.largestPicturePath, pictureView, newSize.getWidth(), newSize.getHeight());
        }
        
        // Branches are tried in order, so a RequestSend status wins, and an outgoing picture with
        // a received high-quality request takes the next branch whatever its status.
        if (pictureTransfer.status == TransferStatus.RequestSend)
        {
          messageView.setRequestSendState(msg.incoming, pictureTransfer.successfulSize, false);
        }
        else if ((!msg.incoming) && (pictureTransfer.higherQualityRequestReceived))
        {
          // The icon lookup gets the profile of the transfer's user, not of the message sender.
          updateStatusIcon(msg, isSelected, dataStore.getUser(pictureTransfer.userUri));
          
          messageView.setHigherQualityRequestReceivedState(pictureTransfer.successfulSize);
          messageView.setColoredStatusText(R.string.filetransfer_status_picturesent, !pictureTransfer.success);
        }
        else if ((msg.incoming) && (pictureTransfer.status == TransferStatus.RequestHigherQuality))
        {
          // Only incoming pictures show this state; an outgoing one with this status fails the
          // later checks and ends in the unknown-status log.
          messageView.setRequestHigherQualityState(new File(pictureTransfer.smallestPicturePath).length());
        }
        else if (pictureTransfer.status == TransferStatus.Idle)
        {
          long size;
          if (pictureTransfer.success) {
            // True when the picture is outgoing, or incoming with no separate larger file. The
            // comparison ignores case: paths "a.JPG" and "a.jpg" count as the same, so only the
            // small size is shown.
            if ((!msg.incoming) || (pictureTransfer.smallestPicturePath.equalsIgnoreCase(pictureTransfer.largestPicturePath))) {
              if (msg.incoming) {
                size = new File(pictureTransfer.smallestPicturePath).length();
                
                // The HD request button appears only on incoming pictures whose higher quality
                // version is available.
                if (pictureTransfer.higherQualityAvailable) {
                  messageView.setHdRequestButtonVisibility(true);
                }
              } else if (msg.deliveryStatus != null) {
                updateStatusIcon(msg, isSelected, dataStore.getUser(pictureTransfer.userUri));
                size = pictureTransfer.successfulSize;
              } else {
                size = -1L;
              }
              
              // These checks run only when the transfer succeeded, so !success is false and the
              // error texts are drawn without the error colour.
              if (pictureTransfer.mostRecentError == TransferError.Declined) {
                messageView.setColoredStatusText(R.string.filetransfer_status_requesthigherqualitypicturedenied, !pictureTransfer.success);
              }
              else if (pictureTransfer.mostRecentError == TransferError.Expired) {
                messageView.setColoredStatusText(R.string.filetransfer_status_requesthigherqualitypictureexpired, !pictureTransfer.success);
              }
              else if ((pictureTransfer.mostRecentError == TransferError.LocalCancel) || (pictureTransfer.mostRecentError == TransferError.RemoteCancel)) {
                messageView.setColoredStatusText(R.string.filetransfer_status_requesthigherqualitypicturecanceled, !pictureTransfer.success);
              }
            }
            else
            {
              // An incoming picture whose largest path differs from the smallest has its
              // high-quality version; its size comes from that larger file.
              messageView.setColoredStatusText(R.string.filetransfer_status_higherqualitypicturehasbeenreceived, !pictureTransfer.success);
              size = new File(pictureTransfer.largestPicturePath).length();
            }
          }
          else if ((pictureTransfer.mostRecentError == TransferError.Declined) || (pictureTransfer.mostRecentError == TransferError.LocalCancel) || (pictureTransfer.mostRecentError == TransferError.RemoteCancel))
          {
            size = pictureTransfer.successfulSize;
          } else {
            size = -1L;
          }
          
          if (size == -1L) {
            messageView.setIdleState();
          } else {
            messageView.setIdleState(size);
          }
        } else if (pictureTransfer.status == TransferStatus.Progressing) {
          messageView.setProgressingState((int)pictureTransfer.currentSize, (int)pictureTransfer.totalSize, true);
        }
        else
        {
          BbmLog.logDebugMessage("Unknown status!");
        }
      }
      break;
    }
    default: 
      break;
    }
  }
  
  /**
   * Uses suggestedFilename unless it is empty, else the last segment of the transfer path;
   * suggestedFilename must not be null, since isEmpty is called on it.
   */
  private static String resolveFileName(FileTransfer fileTransfer)
  {
    String name;
    if (fileTransfer.suggestedFilename.isEmpty())
    {
      name = new File(fileTransfer.path).getName();
    } else {
      name = fileTransfer.suggestedFilename;
    }
    return name;
  }
  
  /**
   * Fills a contact-card preview from localFile, so prepareLocalFile must have run first. Cards
   * with a hex PIN get the suggestion layout, and incoming ones also get the invite button. Any
   * exception in that part is logged as not a contact card, and the photo step still runs. The
   * card photo is cached under the file's absolute path, so it is decoded only once per file.
   */
  private void updateVCardPreview(MessageInfo msg) {
    RimPinEntry vCardEntry = VCardFile.parse(localFile);
    try
    {
      com.google.common.base.Optional maybePin = com.google.common.base.Optional.fromNullable(vCardEntry.PIN);
      // Incoming cards hide the status and size lines and show the invite action.
      if ((maybePin.isPresent()) && (InviteManager.isHexPin((String)maybePin.get())) && (msg.incoming)) {
        Button btn = Button.class.cast(messageView.findViewById(R.id.message_invite_a_bbm_contact_card));
        
        View btnContainer = messageView.findViewById(R.id.message_actions);
        
        TextView suggestionName = TextView.class.cast(messageView.findViewById(R.id.message_suggestion_name));
        
        suggestionName.setText(vCardEntry.getDisplayName());
        suggestionName.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        messageView.setText(context.getString(R.string.suggestion_want_to_invite_bbm_contact));
        
        TextView textView = TextView.class.cast(messageView.findViewById(R.id.message_filesize));
        textView.setText("");
        textView.setVisibility(View.GONE);
        boolean foundInvite = false;
        
        // The invitations value is read once and assumed to be a List of PendingContact.
        List<PendingContact> currentInvites = (List)dataStore.getPendingContacts().getValue();
        Iterator<PendingContact> i = currentInvites.iterator();
        
        // Look for a pending invitation to the contact from the card
        while (i.hasNext()) {
          PendingContact invite = i.next();
          if (invite.userUri.equals(dataStore.getUser((String)maybePin.get()).uri)) {
            foundInvite = true;
            break;
          }
        }
        // The invite button is enabled only when the data store reports NO contact details for the
        // PIN's user and no pending invitation matches; otherwise it shows disabled with the
        // re-invite text.
        if ((dataStore.getContactDetails(dataStore.getUser((String)maybePin.get()).uri) == TriState.NO) && (!foundInvite))
        {

          btn.setOnClickListener(new ContactPinClickListener(this, maybePin));
          btn.setEnabled(true);
          btn.setVisibility(View.VISIBLE);
          btn.setText(R.string.invite_to_bbm);
          
          btnContainer.setVisibility(btn.getVisibility());
        } else {
          btn.setEnabled(false);
          btn.setVisibility(View.VISIBLE);
          btn.setText(R.string.conversation_activity_reinvite_sent);
          
          btnContainer.setVisibility(btn.getVisibility());
        }
        
      }
      else if ((maybePin.isPresent()) && (InviteManager.isHexPin((String)maybePin.get())) && (!msg.incoming)) {
        TextView suggestionName = TextView.class.cast(messageView.findViewById(R.id.message_suggestion_name));
        
        suggestionName.setText(vCardEntry.getDisplayName());
        suggestionName.setVisibility(View.VISIBLE);
        
        messageView.setText(context.getString(R.string.suggestion_want_to_invite_bbm_contact));
        messageView.setColoredStatusText(R.string.suggestion_sent, false);
        
        TextView textView = TextView.class.cast(messageView.findViewById(R.id.message_filesize));
        textView.setText("");
        textView.setVisibility(View.GONE);
      }
    }
    catch (Exception e) {
      BbmLog.logInfoMessage("Not a bbm contact card");
    }
    if (VCardFile.hasPhoto(vCardEntry)) {
      try {
        String cacheKey = localFile.getAbsolutePath();
        ImageResult image = imageLoader.imageCache.get(cacheKey);
        // On a cache miss the photo bytes are decoded and cached; if the card yields no data,
        // image stays null and the picture view is given null.
        if (image == null)
        {
          com.google.common.base.Optional data = VCardFile.getPhoto(vCardEntry);
          if (data.isPresent()) {
            image = new ImageResult(context.getResources(), (byte[])data.get());
            imageLoader.imageCache.put(cacheKey, image);
            BbmLog.logDebugMessage("Adding vCard image to cache"); }
        }
        pictureView.setObservableImage(image); }
      catch (Exception e) {
        BbmLog.logInfoMessage("Error getting image from vCard"); }
    }
  }
  
  /**
   * Sets the delivery icon from the message and the selection, and tags the view with the same
   * key. The icon is visible only for picture transfers whose given profile has the file transfer
   * status flag; every other case hides it.
   */
  private void updateStatusIcon(MessageInfo msg, Boolean isSelected, ContactProfile sender)
  {
    String key = MessageItemHolder.getStatusIconKey(isSelected.booleanValue(), msg);
    statusIcon.setImageDrawable(MessageStyles.getIcon(key));
    statusIcon.setTag(key);
    if ((msg.messageType == MessageType.PictureTransfer) && (sender != null) && (sender.hasFlag(ServiceFlag.FileTransferStatus))) {
      if (statusIcon.getVisibility() != View.VISIBLE) {
        statusIcon.setVisibility(View.VISIBLE);
      }
    } else {
      statusIcon.setVisibility(View.GONE);
    }
  }
  
  /**
   * Resolves localFile and mimeType for a transfer whose file exists on disk; when the file is
   * missing both keep their current values. The MIME type comes from the resolved name's
   * extension, not the stored file's. Example: path x/5f2.tmp with suggested name note.amr gives
   * "tmp" and "amr". The file is copied to files/tmp/playback/<hex of path hash>/note.amr, and
   * mimeType is looked up for "amr".
   */
  final void prepareLocalFile(FileTransfer fileTransfer) {
    String fileExtension = com.google.common.io.Files.getFileExtension(resolveFileName(fileTransfer));
    
    File sourceFile = new File(fileTransfer.path);
    if (sourceFile.exists()) {
      File copiedFile = sourceFile;
      // Copy under the transfer's file name when the stored file's extension differs
      if (!com.google.common.io.Files.getFileExtension(sourceFile.getAbsolutePath()).equals(fileExtension)) {
        // Each source file gets its own playback dir, emptied before each copy, so it holds at
        // most one copy at a time.
        File playbackDir = new File(context.getFilesDir() + "/tmp/playback", Integer.toHexString(sourceFile.getAbsolutePath().hashCode()));
        // Created first so clearDirectory has a directory to list.
        playbackDir.mkdirs();
        clearDirectory(playbackDir);
        try {
          copiedFile = resolvePlaybackFile(playbackDir, resolveFileName(fileTransfer));
          FileCopier.copy(sourceFile.getPath(), copiedFile.getPath());
          try {
            // Readable by every user, not just the owner, since the second argument is false; a
            // failure here is only logged and the copy is still used.
            copiedFile.setReadable(true, false);
          }
          catch (Exception e) {
            BbmLog.logError(e);
          }
        }
        catch (Exception e) {
          // Any failure to resolve the name or copy falls back to the original file.
          copiedFile = sourceFile;
          BbmLog.logError(e);
        }
      }
      localFile = copiedFile;
      
      // An extension-less name leaves mimeType as it was, which after bindMessage is the empty
      // string.
      if ((fileExtension != null) && (!fileExtension.isEmpty())) {
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
      }
    }
  }
}
