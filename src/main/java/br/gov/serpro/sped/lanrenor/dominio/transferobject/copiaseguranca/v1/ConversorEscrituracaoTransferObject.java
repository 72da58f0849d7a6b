/*
 * Copies a bookkeeping to and from the flat EscrituracaoTransferObjectV1 that a backup keeps,
 * field by field. Going out, dates become milliseconds and each enum its code; coming back, codes
 * pass through each enum's get and the layout is derived from the final date. id, nomeBD, hash and
 * leiaute are not carried, so a restored bookkeeping has a null id and nomeBD and a hash of 0.
 */
package br.gov.serpro.sped.lanrenor.dominio.transferobject.copiaseguranca.v1;

import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumTipoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.infra.descritor.EnumXmlDescritorEscrituracao;

import java.util.Date;

public class ConversorEscrituracaoTransferObject {

	public static EscrituracaoTransferObjectV1 paraTransferObject(Escrituracao e) {
		EscrituracaoTransferObjectV1 to = new EscrituracaoTransferObjectV1();
		to.cnpj = e.getCnpj();
		to.nomeContribuinte = e.getNomeContribuinte();
		// Null dates, type, state or descriptor throw NullPointerException in these calls; the
		// other fields may be null.
		to.dataInicial = e.getDataInicial().getTime();
		to.dataFinal = e.getDataFinal().getTime();
		to.tipoEscrituracao = e.getTipoEscrituracao().getCodigo();
		to.estado = e.getEstado().getCodigo();
		to.localizacaoArquivo = e.getLocalizacaoArquivo();
		to.hashArquivo = e.getHashArquivo();
		to.hashArquivoDisco = e.getHashArquivoDisco();
		to.hashRecibo = e.getHashRecibo();
		to.idDescritor = e.getEnumXmlDescritorEscrituracao().getIdDescritor();
		to.versaoDescritor = e.getVersaoDoDescritorEscrituracaoUtilizadoValidacao();
		to.tamanhoSemAssinatura = e.getTamanhoSemAssinatura();
		to.naturezaEscrituracao = e.getNaturezaEscrituracao();
		to.numeroReciboAnterior = e.getNumeroReciboAnterior();
		to.codScp = e.getCod_scp();
		to.metadadosValidacao = e.getMetadadosValidacao();
		return to;
	}

	public static Escrituracao paraEscrituracao(EscrituracaoTransferObjectV1 to) {
		Escrituracao e = new Escrituracao();
		e.setCnpj(to.cnpj);
		e.setNomeContribuinte(to.nomeContribuinte);
		e.setDataInicial(new Date(to.dataInicial));
		e.setDataFinal(new Date(to.dataFinal));
		// An unknown code leaves the field null rather than failing.
		e.setTipoEscrituracao(EnumTipoEscrituracao.get(to.tipoEscrituracao));
		e.setEstado(EnumEstadoEscrituracao.get(to.estado));
		e.setLocalizacaoArquivo(to.localizacaoArquivo);
		e.setHashArquivo(to.hashArquivo);
		e.setHashArquivoDisco(to.hashArquivoDisco);
		e.setHashRecibo(to.hashRecibo);
		// The int id is boxed and picks get(Integer); 1 gives EFD_CONTRIBUICOES, an unknown id
		// gives null.
		e.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(to.idDescritor));
		e.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(to.versaoDescritor);
		e.setTamanhoSemAssinatura(to.tamanhoSemAssinatura);
		e.setNaturezaEscrituracao(to.naturezaEscrituracao);
		e.setNumeroReciboAnterior(to.numeroReciboAnterior);
		e.setCod_scp(to.codScp);
		e.setMetadadosValidacao(to.metadadosValidacao);
		// Must come after setDataFinal, since the layout is read from the restored final date.
		e.setLeiaute(EnumLeiauteEscrituracao.get(e.getDataFinal()));
		return e;
	}
}
