package app.jobs

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.usecase.SourceDispatcher
import com.obbefen.app.core.entity.EntityType
import com.obbefen.app.core.entity.PriceResp
import com.obbefen.app.core.entity.Recipient
import com.obbefen.app.core.entity.Result

/**
 * The price of one message part for these recipients (MessageApi.getMessagePrice): lists by id,
 * numbers and replies by their value, every other recipient by its contact id. [text] is the text
 * priced (the composer prices a sample part).
 */
class PriceQueryJob(private val recipients: List<Recipient>, private val useCase: SourceDispatcher, private val text: String) {
    suspend operator fun invoke(): Result<PriceResp> = try {
        val lists = recipients.filter { it.entityType == EntityType.LIST.value }.map { it.entityId }
        val phones = recipients.filter { it.entityType == EntityType.NUMBER.value || it.entityType == EntityType.REPLY.value }.map { it.value.toString() }
        val contacts = recipients.filter { it.entityType != EntityType.LIST.value && it.entityType != EntityType.NUMBER.value && it.entityType != EntityType.REPLY.value }.map { it.entityId }
        SuccessResult(useCase.source.messageApi.getMessagePrice(text, phones.joinToString(","), contacts.joinToString(","), lists.joinToString(",")))
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
