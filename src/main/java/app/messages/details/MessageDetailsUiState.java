/*
 * Holds twenty-two final fields, all set in the constructor. copy$default builds a changed copy,
 * equals and hashCode compare the fields one by one, and getMediaSource and isMediaSupported
 * derive values from media and the MediaTypeLists tables. MessageStateCollector reads
 * loadingResult, isReply and isDeleted from these states to set the toolbar title and to decide
 * when to call o() on t2.h0_2.s(fragment).
 */
package app.messages.details;

import kotlin.jvm.internal.Intrinsics;

import app.media.MediaTypeLists;
import app.messages.MessageDetails;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.Media;
import com.obbefen.app.core.entity.Result;

public final class MessageDetailsUiState {
   /**
    * May be null; equals, hashCode and toString all accept null here.
    */
   public final MessageDetails messageDetails;
   public final boolean isPhoneBlocked;
   public final Contact contact;
   public final String messageId;
   public final String text;
   /**
    * May be null; getMediaSource then returns null and isMediaSupported returns false.
    */
   public final Media media;
   public final String mediaInfo;
   public final String charactersCount;
   public final String messageDateTime;
   public final String from;
   public final String sender;
   public final String to;
   public final String receiver;
   public final String destination;
   public final String messageSource;
   public final String encoding;
   public final String status;
   /**
    * MessageStateCollector picks the received-message title when this is true and the sent-message
    * title when it is false. It reads the flag from the view model's current state, not from the
    * emitted one.
    */
   public final boolean isReply;
   /**
    * When this is true in an emitted state, MessageStateCollector calls o() on
    * t2.h0_2.s(fragment), the same call it makes for an error loadingResult.
    */
   public final boolean isDeleted;
   public final boolean showProgressbar;
   public final boolean showPlaceholder;
   /**
    * Must not be null: hashCode calls its hashCode with no null check and relies on the
    * constructor's check. MessageStateCollector reads its isSuccess and isError.
    */
   public final Result loadingResult;

   public MessageDetailsUiState(MessageDetails messageDetails, boolean isPhoneBlocked, Contact contact, String messageId, String text, Media media, String mediaInfo, String charactersCount, String messageDateTime, String from, String sender, String to, String receiver, String destination, String messageSource, String encoding, String status, boolean isReply, boolean isDeleted, boolean showProgressbar, boolean showPlaceholder, Result loadingResult) {
      // Only these eleven values are passed to checkNotNullParameter. messageDetails, contact, messageId,
      // media, sender, receiver and the booleans are not, and hashCode null-guards exactly those
      // six objects.
      Intrinsics.checkNotNullParameter(text, "text");
      Intrinsics.checkNotNullParameter(mediaInfo, "mediaInfo");
      Intrinsics.checkNotNullParameter(charactersCount, "charactersCount");
      Intrinsics.checkNotNullParameter(messageDateTime, "messageDateTime");
      Intrinsics.checkNotNullParameter(from, "from");
      Intrinsics.checkNotNullParameter(to, "to");
      Intrinsics.checkNotNullParameter(destination, "destination");
      Intrinsics.checkNotNullParameter(messageSource, "messageSource");
      Intrinsics.checkNotNullParameter(encoding, "encoding");
      Intrinsics.checkNotNullParameter(status, "status");
      Intrinsics.checkNotNullParameter(loadingResult, "loadingResult");
      // Fields are assigned only after every check has passed, so a null in any checked parameter
      // stops construction before any field is set.
      this.messageDetails = messageDetails;
      this.isPhoneBlocked = isPhoneBlocked;
      this.contact = contact;
      this.messageId = messageId;
      this.text = text;
      this.media = media;
      this.mediaInfo = mediaInfo;
      this.charactersCount = charactersCount;
      this.messageDateTime = messageDateTime;
      this.from = from;
      this.sender = sender;
      this.to = to;
      this.receiver = receiver;
      this.destination = destination;
      this.messageSource = messageSource;
      this.encoding = encoding;
      this.status = status;
      this.isReply = isReply;
      this.isDeleted = isDeleted;
      this.showProgressbar = showProgressbar;
      this.showPlaceholder = showPlaceholder;
      this.loadingResult = loadingResult;
   }

   // Each set bit of mask keeps the value of source instead of the given argument.
   public static MessageDetailsUiState copy$default(MessageDetailsUiState source, MessageDetails messageDetails, boolean isPhoneBlocked, Contact contact, String messageId, String text, Media media, String mediaInfo, String charactersCount, String messageDateTime, String from, String sender, String to, String receiver, String destination, String messageSource, String encoding, String status, boolean isReply, boolean isDeleted, boolean showProgressbar, boolean showPlaceholder, Result loadingResult, int mask) {
      // Example: mask 0x37FFFF sets every bit except 0x80000, so it keeps the other twenty-one
      // fields of source and takes only showProgressbar from the arguments; mask 0 takes every
      // argument as given.
      MessageDetails newMessageDetails = (mask & 0x1) != 0 ? source.messageDetails : messageDetails;
      boolean newIsPhoneBlocked = (mask & 0x2) != 0 ? source.isPhoneBlocked : isPhoneBlocked;
      Contact newContact = (mask & 0x4) != 0 ? source.contact : contact;
      String newMessageId = (mask & 0x8) != 0 ? source.messageId : messageId;
      String newText = (mask & 0x10) != 0 ? source.text : text;
      Media newMedia = (mask & 0x20) != 0 ? source.media : media;
      String newMediaInfo = (mask & 0x40) != 0 ? source.mediaInfo : mediaInfo;
      String newCharactersCount = (mask & 0x80) != 0 ? source.charactersCount : charactersCount;
      String newMessageDateTime = (mask & 0x100) != 0 ? source.messageDateTime : messageDateTime;
      String newFrom = (mask & 0x200) != 0 ? source.from : from;
      String newSender = (mask & 0x400) != 0 ? source.sender : sender;
      String newTo = (mask & 0x800) != 0 ? source.to : to;
      String newReceiver = (mask & 0x1000) != 0 ? source.receiver : receiver;
      String newDestination = (mask & 0x2000) != 0 ? source.destination : destination;
      String newMessageSource = (mask & 0x4000) != 0 ? source.messageSource : messageSource;
      String newEncoding = (mask & 0x8000) != 0 ? source.encoding : encoding;
      String newStatus = (mask & 0x10000) != 0 ? source.status : status;
      boolean newIsReply = (mask & 0x20000) != 0 ? source.isReply : isReply;
      boolean newIsDeleted = (mask & 0x40000) != 0 ? source.isDeleted : isDeleted;
      boolean newShowProgressbar = (mask & 0x80000) != 0 ? source.showProgressbar : showProgressbar;
      boolean newShowPlaceholder = (mask & 0x100000) != 0 ? source.showPlaceholder : showPlaceholder;
      Result newLoadingResult = (mask & 0x200000) != 0 ? source.loadingResult : loadingResult;
      // The non-null checks run again on the merged values. A clear bit paired with a null
      // argument for a checked field fails here, under the same name the constructor would use.
      Intrinsics.checkNotNullParameter(newText, "text");
      Intrinsics.checkNotNullParameter(newMediaInfo, "mediaInfo");
      Intrinsics.checkNotNullParameter(newCharactersCount, "charactersCount");
      Intrinsics.checkNotNullParameter(newMessageDateTime, "messageDateTime");
      Intrinsics.checkNotNullParameter(newFrom, "from");
      Intrinsics.checkNotNullParameter(newTo, "to");
      Intrinsics.checkNotNullParameter(newDestination, "destination");
      Intrinsics.checkNotNullParameter(newMessageSource, "messageSource");
      Intrinsics.checkNotNullParameter(newEncoding, "encoding");
      Intrinsics.checkNotNullParameter(newStatus, "status");
      Intrinsics.checkNotNullParameter(newLoadingResult, "loadingResult");
      return new MessageDetailsUiState(newMessageDetails, newIsPhoneBlocked, newContact, newMessageId, newText, newMedia, newMediaInfo, newCharactersCount, newMessageDateTime, newFrom, newSender, newTo, newReceiver, newDestination, newMessageSource, newEncoding, newStatus, newIsReply, newIsDeleted, newShowProgressbar, newShowPlaceholder, newLoadingResult);
   }

   /**
    * Reads media afresh on each call; isMediaSupported calls this twice when media is non-null.
    */
   public final String getMediaSource() {
      String source;
      if(this.media != null) {
         source = this.media.getSrc();
      } else {
         source = null;
      }

      // A null media or a null src both give null; otherwise src is passed to MediaTypeLists.kindOf with true.
      return source != null ? MediaTypeLists.kindOf(source, true) : null;
   }

   /**
    * Returns true only when media is non-null and its getMediaSource value is in neither
    * MediaTypeLists.blockedTypes nor MediaTypeLists.blockedSources. A null source therefore counts
    * as supported unless one of those lists contains null.
    */
   public final boolean isMediaSupported() {
      boolean blockedType;
      if(this.media != null) {
         blockedType = kotlin.collections.CollectionsKt.contains(MediaTypeLists.blockedTypes, this.getMediaSource());
      } else {
         blockedType = false;
      }

      boolean blockedSource;
      if(this.media != null) {
         blockedSource = kotlin.collections.CollectionsKt.contains(MediaTypeLists.blockedSources, this.getMediaSource());
      } else {
         blockedSource = false;
      }

      // media is tested again here because both flags are false for null media, which on their own
      // would make a null media look supported.
      return this.media != null && !blockedType && !blockedSource;
   }

   @Override
   public final boolean equals(Object o) {
      // Compares all twenty-two fields in declaration order and returns false at the first
      // difference. Intrinsics.areEqual treats two nulls as equal and a null against a non-null as
      // different.
      if(this == o) {
         return true;
      }
      if(!(o instanceof MessageDetailsUiState)) {
         return false;
      }
      MessageDetailsUiState other = (MessageDetailsUiState)o;
      if(!Intrinsics.areEqual(this.messageDetails, other.messageDetails)) {
         return false;
      }
      if(this.isPhoneBlocked != other.isPhoneBlocked) {
         return false;
      }
      if(!Intrinsics.areEqual(this.contact, other.contact)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.messageId, other.messageId)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.text, other.text)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.media, other.media)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.mediaInfo, other.mediaInfo)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.charactersCount, other.charactersCount)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.messageDateTime, other.messageDateTime)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.from, other.from)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.sender, other.sender)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.to, other.to)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.receiver, other.receiver)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.destination, other.destination)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.messageSource, other.messageSource)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.encoding, other.encoding)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.status, other.status)) {
         return false;
      }
      if(this.isReply != other.isReply) {
         return false;
      }
      if(this.isDeleted != other.isDeleted) {
         return false;
      }
      if(this.showProgressbar != other.showProgressbar) {
         return false;
      }
      if(this.showPlaceholder != other.showPlaceholder) {
         return false;
      }
      if(!Intrinsics.areEqual(this.loadingResult, other.loadingResult)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // Folds the fields in the same order as equals. Each step adds a field's hash (0 for null, 1
      // or 0 for a boolean) and multiplies by 31, and loadingResult is added last with no
      // multiply. Example: with messageDetails null and isPhoneBlocked true, the first two steps
      // give 0 * 31 = 0, then (0 + 1) * 31 = 31. Overflow wraps around as Java int arithmetic
      // does.
      int hash = (this.messageDetails == null ? 0 : this.messageDetails.hashCode()) * 31;
      hash = (hash + (this.isPhoneBlocked ? 1 : 0)) * 31;
      hash = (hash + (this.contact == null ? 0 : this.contact.hashCode())) * 31;
      hash = (hash + (this.messageId == null ? 0 : this.messageId.hashCode())) * 31;
      // HashCodeStep.add is used for the fields passed to checkNotNullParameter; the others get an inline null branch.
      hash = m8.HashCodeStep.add(this.text, hash, 31);
      hash = (hash + (this.media == null ? 0 : this.media.hashCode())) * 31;
      hash = m8.HashCodeStep.add(this.mediaInfo, hash, 31);
      hash = m8.HashCodeStep.add(this.charactersCount, hash, 31);
      hash = m8.HashCodeStep.add(this.messageDateTime, hash, 31);
      hash = m8.HashCodeStep.add(this.from, hash, 31);
      hash = (hash + (this.sender == null ? 0 : this.sender.hashCode())) * 31;
      hash = m8.HashCodeStep.add(this.to, hash, 31);
      hash = (hash + (this.receiver == null ? 0 : this.receiver.hashCode())) * 31;
      hash = m8.HashCodeStep.add(this.destination, hash, 31);
      hash = m8.HashCodeStep.add(this.messageSource, hash, 31);
      hash = m8.HashCodeStep.add(this.encoding, hash, 31);
      hash = m8.HashCodeStep.add(this.status, hash, 31);
      hash = (hash + (this.isReply ? 1 : 0)) * 31;
      hash = (hash + (this.isDeleted ? 1 : 0)) * 31;
      hash = (hash + (this.showProgressbar ? 1 : 0)) * 31;
      hash = (hash + (this.showPlaceholder ? 1 : 0)) * 31;
      return this.loadingResult.hashCode() + hash;
   }

   @Override
   public String toString() {
      // Lists all twenty-two fields in declaration order; StringBuilder.append writes a null field
      // as the text null.
      StringBuilder builder = new StringBuilder();
      builder.append("MessageDetailsUiState(messageDetails=");
      builder.append(this.messageDetails);
      builder.append(", isPhoneBlocked=");
      builder.append(this.isPhoneBlocked);
      builder.append(", contact=");
      builder.append(this.contact);
      builder.append(", messageId=");
      builder.append(this.messageId);
      builder.append(", text=");
      builder.append(this.text);
      builder.append(", media=");
      builder.append(this.media);
      builder.append(", mediaInfo=");
      builder.append(this.mediaInfo);
      builder.append(", charactersCount=");
      builder.append(this.charactersCount);
      builder.append(", messageDateTime=");
      builder.append(this.messageDateTime);
      builder.append(", from=");
      builder.append(this.from);
      builder.append(", sender=");
      builder.append(this.sender);
      builder.append(", to=");
      builder.append(this.to);
      builder.append(", receiver=");
      builder.append(this.receiver);
      builder.append(", destination=");
      builder.append(this.destination);
      builder.append(", messageSource=");
      builder.append(this.messageSource);
      builder.append(", encoding=");
      builder.append(this.encoding);
      builder.append(", status=");
      builder.append(this.status);
      builder.append(", isReply=");
      builder.append(this.isReply);
      builder.append(", isDeleted=");
      builder.append(this.isDeleted);
      builder.append(", showProgressbar=");
      builder.append(this.showProgressbar);
      builder.append(", showPlaceholder=");
      builder.append(this.showPlaceholder);
      builder.append(", loadingResult=");
      builder.append(this.loadingResult);
      builder.append(")");
      return builder.toString();
   }
}
